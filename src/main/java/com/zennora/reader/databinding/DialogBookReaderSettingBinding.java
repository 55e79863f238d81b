/*
 * Binds the dialog_book_reader_setting layout to a BookReaderSettingDialog handler and routes
 * clicks on fourteen views to eight of its methods. setHandler stores the handler, sets dirty bit
 * 0x1 and requests a rebind. executeBindings then reuses one cached listener object per handler
 * method, points each at the current handler and attaches them to the views. Bit 0x2 marks a full
 * invalidation, and either bit triggers the same listener pass. A null handler detaches every
 * listener, because no listener is built in that case and null is passed to setOnClickListener.
 */
package com.zennora.reader.databinding;

import android.databinding.ViewDataBinding;

import com.zennora.reader.R;
import com.zennora.reader.dialog.BookReaderSettingDialog;

public class DialogBookReaderSettingBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only four views are looked up by id alone, in slots 15 to 18. The views that get listeners
     * fill slots 1 to 14 through their binding tags and are not listed here.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_setting_tips, 15);
        sViewsWithIds.put(R.id.bright_seekbar, 16);
        sViewsWithIds.put(R.id.tv_font_size, 17);
        sViewsWithIds.put(R.id.font_seekbar, 18);
    }
    public final android.widget.ImageView background1;
    public final android.widget.ImageView background2;
    public final android.widget.ImageView background3;
    public final android.widget.ImageView background4;
    public final android.widget.ImageView background5;
    public final android.widget.ImageView background6;
    public final android.widget.ImageView brightDark;
    public final android.widget.ImageView brightLight;
    public final android.widget.SeekBar brightSeekbar;
    public final android.widget.TextView brightSystem;
    public final android.widget.SeekBar fontSeekbar;
    public final android.widget.ImageView ivDecrementFontSize;
    public final android.widget.ImageView ivIncrementFontSize;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView tvFontSize;
    public final android.widget.TextView tvMore;
    public final android.widget.TextView tvProtectEyeMode;
    public final android.widget.TextView tvProtectPageMode;
    public final android.widget.TextView tvSettingTips;
    /**
     * Every bit is set until invalidateAll runs, so the binding reports pending work from
     * construction on.
     */
    private long mDirtyFlags = -1;
    /**
     * The handler whose methods the click listeners call. It stays null until setHandler or
     * setVariable supplies one.
     */
    private BookReaderSettingDialog mHandler;
    /**
     * These listener objects are created the first time a non-null handler is bound and then kept.
     * Later rebinds only retarget them through setValue instead of allocating new ones.
     */
    private OnClickListenerImpl mHandlerIncreaseBrightnessListener;
    private OnClickListenerImpl1 mHandlerIncreaseFontSizeListener;
    private OnClickListenerImpl2 mHandlerDecreaseFontSizeListener;
    private OnClickListenerImpl3 mHandlerOpenMoreSettingListener;
    private OnClickListenerImpl4 mHandlerDecreaseBrightnessListener;
    private OnClickListenerImpl5 mHandlerProtectModeListener;
    private OnClickListenerImpl6 mHandlerProtectPageModeListener;
    private OnClickListenerImpl7 mHandlerClickHandlerListener;
    public DialogBookReaderSettingBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // 19 slots: the root at 0, tagged views at 1 to 14 and id-only views at 15 to 18. Each
        // cast below depends on this slot order matching the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.background1 = (android.widget.ImageView) bindings[4];
        // Clears the binding tag on each listener-bearing view once it has been found. The id-only
        // views, such as brightSeekbar, keep their tags untouched.
        this.background1.setTag(null);
        this.background2 = (android.widget.ImageView) bindings[5];
        this.background2.setTag(null);
        this.background3 = (android.widget.ImageView) bindings[6];
        this.background3.setTag(null);
        this.background4 = (android.widget.ImageView) bindings[7];
        this.background4.setTag(null);
        this.background5 = (android.widget.ImageView) bindings[8];
        this.background5.setTag(null);
        this.background6 = (android.widget.ImageView) bindings[9];
        this.background6.setTag(null);
        this.brightDark = (android.widget.ImageView) bindings[1];
        this.brightDark.setTag(null);
        this.brightLight = (android.widget.ImageView) bindings[2];
        this.brightLight.setTag(null);
        // There is no setTag(null) here because this view was found by id, not by binding tag.
        this.brightSeekbar = (android.widget.SeekBar) bindings[16];
        this.brightSystem = (android.widget.TextView) bindings[3];
        this.brightSystem.setTag(null);
        this.fontSeekbar = (android.widget.SeekBar) bindings[18];
        this.ivDecrementFontSize = (android.widget.ImageView) bindings[10];
        this.ivDecrementFontSize.setTag(null);
        this.ivIncrementFontSize = (android.widget.ImageView) bindings[11];
        this.ivIncrementFontSize.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvFontSize = (android.widget.TextView) bindings[17];
        this.tvMore = (android.widget.TextView) bindings[14];
        this.tvMore.setTag(null);
        this.tvProtectEyeMode = (android.widget.TextView) bindings[13];
        this.tvProtectEyeMode.setTag(null);
        this.tvProtectPageMode = (android.widget.TextView) bindings[12];
        this.tvProtectPageMode.setTag(null);
        this.tvSettingTips = (android.widget.TextView) bindings[15];
        setRootTag(root);
        // Schedules the first pass, so listeners are set (or cleared) at the next rebind even if
        // no handler is ever supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x2 means invalidate everything, and bit 0x1 belongs to the handler. Both
                // fall inside the 0x3 mask that executeBindings tests.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Each OnClickListenerImplN forwards a click to one handler method. The number does not tell
     * which method, so read the onClick body.
     */
    public static class OnClickListenerImpl7 implements android.view.View.OnClickListener{
        private BookReaderSettingDialog value;
        public OnClickListenerImpl7 setValue(BookReaderSettingDialog value) {
            this.value = value;
            // Returning null for a null handler lets the caller pass the result straight to
            // setOnClickListener, which removes the listener rather than attaching one with no
            // target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // This listener is shared by seven views, and the argument is whichever view was
            // clicked.
            this.value.clickHandler(arg0); 
        }
    }
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private BookReaderSettingDialog value;
        public OnClickListenerImpl4 setValue(BookReaderSettingDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.decreaseBrightness(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private BookReaderSettingDialog value;
        public OnClickListenerImpl2 setValue(BookReaderSettingDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.decreaseFontSize(arg0); 
        }
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private BookReaderSettingDialog value;
        public OnClickListenerImpl setValue(BookReaderSettingDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.increaseBrightness(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private BookReaderSettingDialog value;
        public OnClickListenerImpl1 setValue(BookReaderSettingDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.increaseFontSize(arg0); 
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private BookReaderSettingDialog value;
        public OnClickListenerImpl3 setValue(BookReaderSettingDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openMoreSetting(arg0); 
        }
    }
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private BookReaderSettingDialog value;
        public OnClickListenerImpl5 setValue(BookReaderSettingDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onProtectModeClick(arg0); 
        }
    }
    public static class OnClickListenerImpl6 implements android.view.View.OnClickListener{
        private BookReaderSettingDialog value;
        public OnClickListenerImpl6 setValue(BookReaderSettingDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onProtectPageModeClick(arg0); 
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 1 is the handler variable. Any other id returns false, which tells a caller that sets
        // variables by id that this layout does not declare it.
        boolean variableSet = true;
        switch(variableId) {
            case 1 :
                // A non-null value of another type fails this cast with ClassCastException.
                setHandler((BookReaderSettingDialog) variable);
        variableSet = true;
                break;
            default:
            variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setHandler(BookReaderSettingDialog Handler) {
        // The field is written before the lock, and only the flag update is synchronized.
        // executeBindings reads mHandler after it has taken the flags.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers registered for property 1 before the rebind is scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public BookReaderSettingDialog getHandler() {
        return mHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock. A setHandler arriving during the
            // pass sets a fresh bit and schedules another pass, so the change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so every listener in this pass targets the same handler.
        com.zennora.reader.dialog.BookReaderSettingDialog handler = mHandler;
        OnClickListenerImpl Handler1 = null;
        OnClickListenerImpl1 Handler = null;
        OnClickListenerImpl2 Handler2 = null;
        OnClickListenerImpl3 Handler3 = null;
        OnClickListenerImpl4 Handler4 = null;
        OnClickListenerImpl5 Handler5 = null;
        OnClickListenerImpl6 Handler6 = null;
        OnClickListenerImpl7 Handler7 = null;

        // The 0x3 mask covers both the handler bit and the invalidate-all bit. For example,
        // setHandler(null) yields flags 0x1, so the test passes, no listener is built, and the
        // second block clears every listener.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null handler, every HandlerN local stays null.
                if (handler != null) {
                    // Create or reuse: the first pass with a handler stores a new instance in the
                    // field, and later passes call setValue on that same instance.
                    Handler1 = (((mHandlerIncreaseBrightnessListener == null) ? (mHandlerIncreaseBrightnessListener = new OnClickListenerImpl()) : mHandlerIncreaseBrightnessListener).setValue(handler));
                    Handler = (((mHandlerIncreaseFontSizeListener == null) ? (mHandlerIncreaseFontSizeListener = new OnClickListenerImpl1()) : mHandlerIncreaseFontSizeListener).setValue(handler));
                    Handler2 = (((mHandlerDecreaseFontSizeListener == null) ? (mHandlerDecreaseFontSizeListener = new OnClickListenerImpl2()) : mHandlerDecreaseFontSizeListener).setValue(handler));
                    Handler3 = (((mHandlerOpenMoreSettingListener == null) ? (mHandlerOpenMoreSettingListener = new OnClickListenerImpl3()) : mHandlerOpenMoreSettingListener).setValue(handler));
                    Handler4 = (((mHandlerDecreaseBrightnessListener == null) ? (mHandlerDecreaseBrightnessListener = new OnClickListenerImpl4()) : mHandlerDecreaseBrightnessListener).setValue(handler));
                    Handler5 = (((mHandlerProtectModeListener == null) ? (mHandlerProtectModeListener = new OnClickListenerImpl5()) : mHandlerProtectModeListener).setValue(handler));
                    Handler6 = (((mHandlerProtectPageModeListener == null) ? (mHandlerProtectPageModeListener = new OnClickListenerImpl6()) : mHandlerProtectPageModeListener).setValue(handler));
                    Handler7 = (((mHandlerClickHandlerListener == null) ? (mHandlerClickHandlerListener = new OnClickListenerImpl7()) : mHandlerClickHandlerListener).setValue(handler));
                }
        }
        // Uses the same mask as above, so listeners are attached exactly when they were
        // recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

            // One clickHandler listener serves all six background images and brightSystem.
            this.background1.setOnClickListener(Handler7);
            this.background2.setOnClickListener(Handler7);
            this.background3.setOnClickListener(Handler7);
            this.background4.setOnClickListener(Handler7);
            this.background5.setOnClickListener(Handler7);
            this.background6.setOnClickListener(Handler7);
            // brightDark gets decreaseBrightness and brightLight gets increaseBrightness. The two
            // font icons below map to decreaseFontSize and increaseFontSize.
            this.brightDark.setOnClickListener(Handler4);
            this.brightLight.setOnClickListener(Handler1);
            this.brightSystem.setOnClickListener(Handler7);
            this.ivDecrementFontSize.setOnClickListener(Handler2);
            this.ivIncrementFontSize.setOnClickListener(Handler);
            this.tvMore.setOnClickListener(Handler3);
            this.tvProtectEyeMode.setOnClickListener(Handler5);
            this.tvProtectPageMode.setOnClickListener(Handler6);
        }
    }
    public static DialogBookReaderSettingBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogBookReaderSettingBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // With a parent given, DataBindingUtil inflates the layout and creates the binding itself,
        // honouring attachToRoot.
        return android.databinding.DataBindingUtil.<DialogBookReaderSettingBinding>inflate(inflater, R.layout.dialog_book_reader_setting, root, attachToRoot, bindingComponent);
    }
    public static DialogBookReaderSettingBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogBookReaderSettingBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and hands the root to bind for the tag check.
        return bind(inflater.inflate(R.layout.dialog_book_reader_setting, null, false), bindingComponent);
    }
    public static DialogBookReaderSettingBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogBookReaderSettingBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only the root of dialog_book_reader_setting carries this tag. Any other view throws, and
        // so does a root already wrapped here, because the constructor set its tag to null.
        if (!"layout/dialog_book_reader_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogBookReaderSettingBinding(bindingComponent, view);
    }
}
