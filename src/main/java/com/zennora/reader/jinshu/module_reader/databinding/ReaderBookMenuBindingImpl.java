/*
 * Binds the reader's in-book menu views to a ReadBookFragmentStates holder, two switch listeners
 * and a click proxy. Each setter, and each change to an observed field of the holder, sets a bit
 * in mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits under
 * the object lock and updates only the views whose bits are set. The thirteen observable fields
 * are registered by slot number inside executeBindings, and onFieldChange maps each slot back to
 * its bit. Some view values depend on two fields at once, such as the read mode with the download
 * or commend flag. For those, executeBindings adds extra local bits while it runs to choose which
 * resources to load.
 */
package com.zennora.reader.jinshu.module_reader.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.zennora.reader.jinshu.lib_common.bind.ClickProxy;
import com.zennora.reader.jinshu.lib_common.bind.CommonBindingAdapter;
import com.zennora.reader.jinshu.lib_common.state.State;
import com.zennora.reader.jinshu.lib_common.view.FittableStatusBar;
import com.zennora.reader.jinshu.lib_ui.ui.view.ExcludeFontPaddingTextView;
import com.zennora.reader.jinshu.module_reader.BR;
import com.zennora.reader.jinshu.module_reader.R;
import com.zennora.reader.jinshu.module_reader.bind.ReaderBindingAdapter;
import com.zennora.reader.jinshu.module_reader.domain.states.ReadBookFragmentStates;

public class ReaderBookMenuBindingImpl extends ReaderBookMenuBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings resolves only the views tagged in this layout plus
        // the ids listed below.
        sIncludes = null;
        // The two comment text views carry ids rather than binding tags, so they are mapped by id
        // into slots 20 and 21 of the bindings array that the second constructor reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_paragraph_comment, 20);
        sViewsWithIds.put(R.id.tv_chapter_comment, 21);
    }
    // views
    @NonNull
    public final AppCompatImageView ivBrightnessDown;
    @NonNull
    public final AppCompatImageView ivDownload;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final ConstraintLayout clBackground;
    @NonNull
    public final View viewDivider;
    @NonNull
    public final ImageView ivBrightnessUp;
    @NonNull
    public final ImageView ivCommend;
    // variables
    public OnClickListenerImpl mOnClickListener;

    // bit set of pending binding updates
    public long mDirtyFlags = -1L;

    public ReaderBookMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills a 22-slot array indexed by each
        // view's binding position; the second constructor casts those slots to their view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    public ReaderBookMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 13 is the number of observable field slots this binding can register, matching slots 0
        // to 12 used by onFieldChange and executeBindings.
        super(bindingComponent, root, 13
            , (ImageView) bindings[14]
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[6]
            , (CardView) bindings[15]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[8]
            , (ConstraintLayout) bindings[0]
            , (FittableStatusBar) bindings[1]
            , (View) bindings[2]
            , (ExcludeFontPaddingTextView) bindings[21]
            , (ExcludeFontPaddingTextView) bindings[20]
            , (SwitchCompat) bindings[17]
            , (SwitchCompat) bindings[18]
            );
        // Clearing each tag drops the binding marker that mapBindings matched to locate the view.
        this.ivSettings.setTag(null);
        this.ivCatalog.setTag(null);
        this.llLight.setTag(null);
        this.cardCommend.setTag(null);
        this.llNightMode.setTag(null);
        this.llFont.setTag(null);
        this.llSizeStyle.setTag(null);
        this.llSwitchMode.setTag(null);
        this.ivBrightnessDown = (AppCompatImageView) bindings[10];
        this.ivBrightnessDown.setTag(null);
        this.ivDownload = (AppCompatImageView) bindings[12];
        this.ivDownload.setTag(null);
        this.tvTitle = (TextView) bindings[13];
        this.tvTitle.setTag(null);
        this.clBackground = (ConstraintLayout) bindings[16];
        this.clBackground.setTag(null);
        this.viewDivider = (View) bindings[19];
        this.viewDivider.setTag(null);
        this.ivBrightnessUp = (ImageView) bindings[5];
        this.ivBrightnessUp.setTag(null);
        this.ivCommend = (ImageView) bindings[7];
        this.ivCommend.setTag(null);
        this.clRoot.setTag(null);
        this.statusBar.setTag(null);
        this.viewBackground.setTag(null);
        this.paragraphSwitch.setTag(null);
        this.chapterSwitch.setTag(null);
        // setRootTag ties the root view to this binding so the binding can be looked up from the
        // view afterwards.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass fills every view, including
        // those whose variables are never set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 0x20000 is part of every view mask tested in
                // executeBindings, so any other pending bits add nothing.
                mDirtyFlags = 0x20000L;
        }
        // requestRebind schedules executeBindings for later rather than running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including a lone variable bit from a setter.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for a variable id this layout does not declare, so the caller can tell the
        // value was ignored.
        boolean variableSet = true;
        if (BR.chapterCheckListener == variableId) {
            setChapterCheckListener((CompoundButton.OnCheckedChangeListener) variable);
        }
        else if (BR.states == variableId) {
            setStates((ReadBookFragmentStates) variable);
        }
        else if (BR.paragraphCheckListener == variableId) {
            setParagraphCheckListener((CompoundButton.OnCheckedChangeListener) variable);
        }
        else if (BR.clickProxy == variableId) {
            setClickProxy((ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each of the four setters stores its value, sets its own bit (0x2000 here, 0x4000 for states,
     * 0x8000 for the paragraph listener, 0x10000 for the click proxy), notifies observers of this
     * binding and requests a rebind; the new value reaches the views only when executeBindings
     * runs.
     */
    @Override
    public void setChapterCheckListener(@Nullable CompoundButton.OnCheckedChangeListener ChapterCheckListener) {
        this.mChapterCheckListener = ChapterCheckListener;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(BR.chapterCheckListener);
        super.requestRebind();
    }
    /**
     * Replacing the holder sets 0x4000, which is in every field mask of executeBindings, so every
     * field is read and registered again against the new holder; with null, every field read
     * yields null and values fall back to null, false or 0.
     */
    @Override
    public void setStates(@Nullable ReadBookFragmentStates States) {
        this.mStates = States;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(BR.states);
        super.requestRebind();
    }
    @Override
    public void setParagraphCheckListener(@Nullable CompoundButton.OnCheckedChangeListener ParagraphCheckListener) {
        this.mParagraphCheckListener = ParagraphCheckListener;
        synchronized(this) {
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(BR.paragraphCheckListener);
        super.requestRebind();
    }
    @Override
    public void setClickProxy(@Nullable ClickProxy ClickProxy) {
        this.mClickProxy = ClickProxy;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(BR.clickProxy);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration in executeBindings; for
        // example slot 1 is commendSelected, slot 7 nightModeEntryHidden and slot 11 readMode,
        // whatever the handler names say.
        switch (localFieldId) {
            case 0 :
                return onTitleStateChanged((State<String>) object, fieldId);
            case 1 :
                return onNightModeStateChanged((State<Boolean>) object, fieldId);
            case 2 :
                return onSelectedStateChanged((State<Boolean>) object, fieldId);
            case 3 :
                return onFlagStateChanged((State<Boolean>) object, fieldId);
            case 4 :
                return onColorStateChanged((State<Integer>) object, fieldId);
            case 5 :
                return onVisibleStateChanged((State<Boolean>) object, fieldId);
            case 6 :
                return onCheckedStateChanged((State<Boolean>) object, fieldId);
            case 7 :
                return onInvertedStateChanged((State<Boolean>) object, fieldId);
            case 8 :
                return onDownloadStateChanged((State<Boolean>) object, fieldId);
            case 9 :
                return onSizeStateChanged((State<Integer>) object, fieldId);
            case 10 :
                return onEnabledStateChanged((State<Boolean>) object, fieldId);
            case 11 :
                return onModeStateChanged((State<Integer>) object, fieldId);
            case 12 :
                return onSwitchStateChanged((State<Boolean>) object, fieldId);
        }
        // An unknown slot reports no change, so no rebind is requested.
        return false;
    }
    /**
     * Each handler below reacts only to BR._all, the id an ObservableField sends when its value is
     * set, marks the bit for its slot, and returns true so the base class requests a rebind.
     */
    public final boolean onTitleStateChanged(State<String> States, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 sets 0x2, which falls inside the commend mask 0x24802, so a change reloads the
     * commend icon.
     */
    public final boolean onNightModeStateChanged(State<Boolean> States, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onSelectedStateChanged(State<Boolean> States, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onFlagStateChanged(State<Boolean> States, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onColorStateChanged(State<Integer> States, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onVisibleStateChanged(State<Boolean> States, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onCheckedStateChanged(State<Boolean> States, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onInvertedStateChanged(State<Boolean> States, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 sets 0x100, which falls inside the download mask 0x24900.
     */
    public final boolean onDownloadStateChanged(State<Boolean> States, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    public final boolean onSizeStateChanged(State<Integer> States, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    public final boolean onEnabledStateChanged(State<Boolean> States, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11 sets 0x800, which drives the brightness tints and also re-decides the download and
     * commend icons.
     */
    public final boolean onModeStateChanged(State<Integer> States, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    public final boolean onSwitchStateChanged(State<Boolean> States, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Takes and clears the pending bits under the lock, so a change that arrives during this
        // pass sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Local copies give the whole pass one consistent set of variables even if a setter
        // replaces one meanwhile.
        CompoundButton.OnCheckedChangeListener chapterCheckListener = mChapterCheckListener;
        ReadBookFragmentStates states = mStates;
        CompoundButton.OnCheckedChangeListener paragraphCheckListener = mParagraphCheckListener;
        ClickProxy clickProxy = mClickProxy;
        Boolean nightModeEntryHiddenValue;
        boolean nightModeEntryShown;
        boolean chapterSwitchChecked;
        int menuBackgroundColor;
        int brightnessUpTint;
        boolean modeInt5;
        boolean fontItemFlag;
        int brightnessDownTint;
        boolean sizeStyleEnabled;
        boolean nightModeEntryVisible;
        boolean extraMenuVisible;
        boolean paragraphSwitchChecked;
        String statesTitle;
        ObservableField<Boolean> nightModeEntryHiddenState;
        boolean tvTitleSelected;
        int statesSwitchStyle;

        // 0x25fff covers the holder bit, the invalidate bit and all thirteen field bits; when none
        // is set, every field-derived value keeps its default from the else branch.
        if ((dirtyFlags & 0x25fffL) != 0) {
            // Each block below tests 0x24000 plus its field's bit, so it runs on a new holder, a
            // full invalidate or a change in that one field.
            if ((dirtyFlags & 0x24001L) != 0) {
                ObservableField<String> titleState;
                if (states != null) {
                    titleState = states.titleText;
                } else {
                    titleState = null;
                }
                // updateRegistration moves slot 0's listener onto the current field, or drops it
                // for null, so later set calls on that field reach onFieldChange.
                updateRegistration(0, titleState);
                if (titleState != null) {
                    statesTitle = titleState.get();
                } else {
                    statesTitle = null;
                }
            } else {
                statesTitle = null;
            }
            if ((dirtyFlags & 0x24004L) != 0) {
                ObservableField<Boolean> titleSelectedState;
                if (states != null) {
                    titleSelectedState = states.titleSelected;
                } else {
                    titleSelectedState = null;
                }
                updateRegistration(2, titleSelectedState);
                // safeUnbox turns a null field or null value into false, so a missing holder
                // leaves the title unselected.
                tvTitleSelected = ViewDataBinding.safeUnbox(titleSelectedState != null ? titleSelectedState.get() : null);
            } else {
                tvTitleSelected = false;
            }
            if ((dirtyFlags & 0x24008L) != 0) {
                ObservableField<Boolean> extraMenuVisibleState;
                if (states != null) {
                    extraMenuVisibleState = states.extraMenuVisible;
                } else {
                    extraMenuVisibleState = null;
                }
                updateRegistration(3, extraMenuVisibleState);
                extraMenuVisible = ViewDataBinding.safeUnbox(extraMenuVisibleState != null ? extraMenuVisibleState.get() : null);
            } else {
                extraMenuVisible = false;
            }
            if ((dirtyFlags & 0x24010L) != 0) {
                ObservableField<Integer> colorState;
                if (states != null) {
                    colorState = states.menuBackgroundColorRes;
                } else {
                    colorState = null;
                }
                updateRegistration(4, colorState);
                // safeUnbox maps a missing value to 0, and that number goes straight to
                // ContextCompat.getColor as a resource id, so the field must hold a real color
                // resource whenever this block runs.
                int colorRes = ViewDataBinding.safeUnbox(colorState != null ? colorState.get() : null);
                menuBackgroundColor = ContextCompat.getColor(getRoot().getContext(), colorRes);
            } else {
                menuBackgroundColor = 0;
            }
            if ((dirtyFlags & 0x24020L) != 0) {
                ObservableField<Boolean> fontItemState;
                if (states != null) {
                    fontItemState = states.fontItemFlag;
                } else {
                    fontItemState = null;
                }
                updateRegistration(5, fontItemState);
                fontItemFlag = ViewDataBinding.safeUnbox(fontItemState != null ? fontItemState.get() : null);
            } else {
                fontItemFlag = false;
            }
            if ((dirtyFlags & 0x24040L) != 0) {
                ObservableField<Boolean> chapterCheckedState;
                if (states != null) {
                    chapterCheckedState = states.chapterSwitchChecked;
                } else {
                    chapterCheckedState = null;
                }
                updateRegistration(6, chapterCheckedState);
                chapterSwitchChecked = ViewDataBinding.safeUnbox(chapterCheckedState != null ? chapterCheckedState.get() : null);
            } else {
                chapterSwitchChecked = false;
            }
            if ((dirtyFlags & 0x24080L) != 0) {
                if (states != null) {
                    nightModeEntryHiddenState = states.nightModeEntryHidden;
                } else {
                    nightModeEntryHiddenState = null;
                }
                updateRegistration(7, nightModeEntryHiddenState);
                if (nightModeEntryHiddenState != null) {
                    nightModeEntryHiddenValue = nightModeEntryHiddenState.get();
                } else {
                    nightModeEntryHiddenValue = null;
                }
                // The night-mode entry is shown unless the field is true; a null field or null
                // value counts as shown.
                nightModeEntryShown = !ViewDataBinding.safeUnbox(nightModeEntryHiddenValue);
                nightModeEntryVisible = ViewDataBinding.safeUnbox(Boolean.valueOf(nightModeEntryShown));
            } else {
                nightModeEntryHiddenValue = null;
                nightModeEntryShown = false;
                nightModeEntryHiddenState = null;
                nightModeEntryVisible = false;
            }
            // Slot 9's int style is passed unchanged to both switches.
            if ((dirtyFlags & 0x24200L) != 0) {
                ObservableField<Integer> switchStyleState;
                if (states != null) {
                    switchStyleState = states.switchStyle;
                } else {
                    switchStyleState = null;
                }
                updateRegistration(9, switchStyleState);
                statesSwitchStyle = ViewDataBinding.safeUnbox(switchStyleState != null ? switchStyleState.get() : null);
            } else {
                statesSwitchStyle = 0;
            }
            // Mask 0x24480 also reacts to the night-mode-hidden bit 0x80, because the size-style
            // row's visibility depends on both fields.
            if ((dirtyFlags & 0x24480L) != 0) {
                ObservableField<Boolean> sizeStyleState;
                if (states != null) {
                    sizeStyleState = states.sizeStyleEnabled;
                } else {
                    sizeStyleState = null;
                }
                updateRegistration(10, sizeStyleState);
                sizeStyleEnabled = ViewDataBinding.safeUnbox(sizeStyleState != null ? sizeStyleState.get() : null);
                if ((dirtyFlags & 0x24480L) != 0) {
                    // Records the branch in a local bit above the stored range: 0x80000 when
                    // enabled triggers the night-mode-hidden read further down, and 0x40000 when
                    // disabled skips it.
                    if (sizeStyleEnabled) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
            } else {
                sizeStyleEnabled = false;
            }
            // Mask 0x24902 reads the mode for any of its three users: the brightness tints
            // (0x800), the download icon (0x100) and the commend icon (0x2).
            if ((dirtyFlags & 0x24902L) != 0) {
                ObservableField<Integer> modeState;
                if (states != null) {
                    modeState = states.readMode;
                } else {
                    modeState = null;
                }
                updateRegistration(11, modeState);
                // mode 5 greys out the brightness buttons and uses the night variants of the icons
                modeInt5 = ViewDataBinding.safeUnbox(modeState != null ? modeState.get() : null) == 5;
                // For the download icon, 0x100000 means the mode is not 5 and downloadEnabled must
                // be read; in mode 5 that read is skipped.
                if ((dirtyFlags & 0x24900L) != 0) {
                    if (modeInt5) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
                if ((dirtyFlags & 0x24800L) != 0) {
                    if (modeInt5) {
                        dirtyFlags |= 0x800000L;
                        dirtyFlags |= 0x8000000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                        dirtyFlags |= 0x4000000L;
                    }
                }
                // Only the commend drawable for the current mode is loaded: 0x80000000 asks for
                // the night pair and 0x40000000 for the light pair.
                if ((dirtyFlags & 0x24802L) != 0) {
                    if (modeInt5) {
                        dirtyFlags |= 0x80000000L;
                    } else {
                        dirtyFlags |= 0x40000000L;
                    }
                }
                if ((dirtyFlags & 0x24800L) != 0) {
                    // Example: readMode 5 gives color_cccccc for both brightness buttons; any
                    // other value, including a null field read as 0, gives color_333333.
                    brightnessDownTint = modeInt5
                            ? ViewDataBinding.getColorFromResource(ivBrightnessDown, R.color.color_cccccc)
                            : ViewDataBinding.getColorFromResource(ivBrightnessDown, R.color.color_333333);
                    brightnessUpTint = ViewDataBinding.getColorFromResource(ivBrightnessUp,
                            modeInt5 ? R.color.color_cccccc : R.color.color_333333);
                } else {
                    brightnessDownTint = 0;
                    brightnessUpTint = 0;
                }
            } else {
                brightnessDownTint = 0;
                brightnessUpTint = 0;
                modeInt5 = false;
            }
            // 0x25000 is the paragraph checked bit 0x1000 plus the holder and invalidate bits.
            if ((dirtyFlags & 0x25000L) != 0) {
                ObservableField<Boolean> paragraphCheckedState;
                if (states != null) {
                    paragraphCheckedState = states.paragraphSwitchChecked;
                } else {
                    paragraphCheckedState = null;
                }
                updateRegistration(12, paragraphCheckedState);
                paragraphSwitchChecked = ViewDataBinding.safeUnbox(paragraphCheckedState != null ? paragraphCheckedState.get() : null);
            } else {
                paragraphSwitchChecked = false;
            }
        } else {
            fontItemFlag = false;
            paragraphSwitchChecked = false;
            sizeStyleEnabled = false;
            nightModeEntryVisible = false;
            statesSwitchStyle = 0;
            brightnessDownTint = 0;
            brightnessUpTint = 0;
            statesTitle = null;
            tvTitleSelected = false;
            menuBackgroundColor = 0;
            extraMenuVisible = false;
            nightModeEntryHiddenState = null;
            nightModeEntryHiddenValue = null;
            nightModeEntryShown = false;
            modeInt5 = false;
            chapterSwitchChecked = false;
        }
        OnClickListenerImpl clickListener;
        // A listener is built only when the proxy bit or the invalidate bit is set and a proxy
        // exists; if the proxy was set to null, clickListener stays null and the views below get
        // no listener.
        if ((dirtyFlags & 0x30000L) != 0 && clickProxy != null) {
            // One OnClickListenerImpl is made once and reused; setValue swaps the proxy it
            // forwards to.
            if (mOnClickListener == null) {
                mOnClickListener = new OnClickListenerImpl();
            }
            clickListener = mOnClickListener.setValue(clickProxy);
        } else {
            clickListener = null;
        }
        Drawable commendNightDrawable;
        Drawable commendLightDrawable;
        // Runs only when the mode block chose a commend pair, so commendSelected in slot 1 is
        // registered and read just then.
        if ((dirtyFlags & 0xc0000000L) != 0) {
            ObservableField<Boolean> commendState;
            if (states != null) {
                commendState = states.commendSelected;
            } else {
                commendState = null;
            }
            updateRegistration(1, commendState);
            boolean commendSelected = ViewDataBinding.safeUnbox(commendState != null ? commendState.get() : null);
            if ((dirtyFlags & 0x40000000L) != 0) {
                dirtyFlags |= commendSelected ? 0x20000000L : 0x10000000L;
            }
            if ((dirtyFlags & 0x80000000L) != 0) {
                dirtyFlags |= commendSelected ? 0x200000000L : 0x100000000L;
            }
            if ((dirtyFlags & 0x40000000L) != 0) {
                Context context = ivCommend.getContext();
                // Example: outside mode 5, selected true gives reader_commend_on_light, while
                // false or null gives reader_commend_off_light.
                commendLightDrawable = AppCompatResources.getDrawable(context,
                        commendSelected ? R.drawable.reader_commend_on_light : R.drawable.reader_commend_off_light);
            } else {
                commendLightDrawable = null;
            }
            if ((dirtyFlags & 0x80000000L) != 0) {
                Context context = ivCommend.getContext();
                commendNightDrawable = AppCompatResources.getDrawable(context,
                        commendSelected ? R.drawable.reader_commend_on_night : R.drawable.reader_commend_off_night);
            } else {
                commendNightDrawable = null;
            }
        } else {
            commendNightDrawable = null;
            commendLightDrawable = null;
        }
        // When the size-style field is true, the night-mode-hidden field is read again from the
        // holder. A size-style-only change does not run the night-mode block above, which would
        // leave the local null.
        if ((dirtyFlags & 0x80000L) != 0) {
            if (states != null) {
                nightModeEntryHiddenState = states.nightModeEntryHidden;
            }
            updateRegistration(7, nightModeEntryHiddenState);
            // A null field falls back to the value read earlier, and a null value counts as not
            // hidden.
            nightModeEntryShown = !ViewDataBinding.safeUnbox(nightModeEntryHiddenState != null ? nightModeEntryHiddenState.get() : nightModeEntryHiddenValue);
        }
        Drawable downloadBackground;
        // 0x100000 is set only outside mode 5, so this reads downloadEnabled and picks the enable
        // or unenable drawable.
        if ((dirtyFlags & 0x100000L) != 0) {
            ObservableField<Boolean> downloadState;
            if (states != null) {
                downloadState = states.downloadEnabled;
            } else {
                downloadState = null;
            }
            updateRegistration(8, downloadState);
            boolean downloadEnabled = ViewDataBinding.safeUnbox(downloadState != null ? downloadState.get() : null);
            if ((dirtyFlags & 0x100000L) != 0) {
                dirtyFlags |= downloadEnabled ? 0x2000000L : 0x1000000L;
            }
            downloadBackground = AppCompatResources.getDrawable(ivDownload.getContext(),
                    downloadEnabled ? R.drawable.reader_download_enable : R.drawable.reader_download_unenable);
        } else {
            downloadBackground = null;
        }
        long sizeStyleDirty = dirtyFlags & 0x24480L;
        // Example: size style enabled and night-mode entry hidden gives false, so the size-style
        // row hides with the night-mode row; enabled and not hidden gives true.
        boolean sizeStyleVisible = sizeStyleDirty != 0 ? (sizeStyleEnabled ? nightModeEntryShown : false) : false;
        long downloadDirty = dirtyFlags & 0x24900L;
        // In mode 5 the download icon is the unenable drawable whatever downloadEnabled holds;
        // with no download-related bit set, the null result below means nothing is applied.
        if (downloadDirty != 0) {
            if (modeInt5) {
                downloadBackground = AppCompatResources.getDrawable(ivDownload.getContext(), R.drawable.reader_download_unenable);
            }
        } else {
            downloadBackground = null;
        }
        long commendDirty = dirtyFlags & 0x24802L;
        // Mode 5 picks the night drawable and any other mode the light one; only the drawable for
        // the branch the mode block flagged was loaded.
        Drawable commendBackground = commendDirty != 0 ? (modeInt5 ? commendNightDrawable : commendLightDrawable) : null;

        // The one resolved color tints the settings icon and fills the menu background, status bar
        // and background view.
        if ((dirtyFlags & 0x24010L) != 0) {
            ReaderBindingAdapter.setImageTintColor(this.ivSettings, menuBackgroundColor);
            ViewBindingAdapter.setBackground(this.clBackground, Converters.convertColorToDrawable(menuBackgroundColor));
            // View.setBackgroundTintList exists only from API 21, so older devices skip the tint.
            if (getBuildSdkInt() >= 21) {
                this.statusBar.setBackgroundTintList(Converters.convertColorToColorStateList(menuBackgroundColor));
                this.viewBackground.setBackgroundTintList(Converters.convertColorToColorStateList(menuBackgroundColor));
            }
        }
        if ((dirtyFlags & 0x24008L) != 0) {
            CommonBindingAdapter.setVisible(this.ivSettings, extraMenuVisible);
            CommonBindingAdapter.setVisible(this.cardCommend, extraMenuVisible);
            CommonBindingAdapter.setVisible(this.viewDivider, extraMenuVisible);
        }
        // All eight clickable views share one listener; the proxy receives the clicked view and
        // can tell them apart by it.
        if ((dirtyFlags & 0x30000L) != 0) {
            CommonBindingAdapter.bindClick(this.ivCatalog, clickListener);
            CommonBindingAdapter.bindClick(this.llLight, clickListener);
            CommonBindingAdapter.bindClick(this.llNightMode, clickListener);
            CommonBindingAdapter.bindClick(this.llFont, clickListener);
            CommonBindingAdapter.bindClick(this.llSizeStyle, clickListener);
            CommonBindingAdapter.bindClick(this.llSwitchMode, clickListener);
            CommonBindingAdapter.bindClick(this.statusBar, clickListener);
            CommonBindingAdapter.bindClick(this.viewBackground, clickListener);
        }
        if ((dirtyFlags & 0x24080L) != 0) {
            CommonBindingAdapter.setVisible(this.llNightMode, nightModeEntryVisible);
        }
        if ((dirtyFlags & 0x24020L) != 0) {
            CommonBindingAdapter.setViewState(this.llFont, fontItemFlag);
        }
        if (sizeStyleDirty != 0) {
            CommonBindingAdapter.setVisible(this.llSizeStyle, sizeStyleVisible);
        }
        // Both the mode bit and API 21 or above are needed before the brightness tints are
        // applied.
        if ((dirtyFlags & 0x24800L) != 0 && getBuildSdkInt() >= 21) {
            this.ivBrightnessDown.setBackgroundTintList(Converters.convertColorToColorStateList(brightnessDownTint));
            this.ivBrightnessUp.setBackgroundTintList(Converters.convertColorToColorStateList(brightnessUpTint));
        }
        if (downloadDirty != 0) {
            ViewBindingAdapter.setBackground(this.ivDownload, downloadBackground);
        }
        if ((dirtyFlags & 0x24004L) != 0) {
            this.tvTitle.setSelected(tvTitleSelected);
        }
        if ((dirtyFlags & 0x24001L) != 0) {
            TextViewBindingAdapter.setText(this.tvTitle, statesTitle);
        }
        if (commendDirty != 0) {
            ViewBindingAdapter.setBackground(this.ivCommend, commendBackground);
        }
        if ((dirtyFlags & 0x25000L) != 0) {
            // The checked state is pushed one way only; setChecked comes before the listener
            // update so a fresh listener does not see this programmatic change.
            CompoundButtonBindingAdapter.setChecked(this.paragraphSwitch, paragraphSwitchChecked);
        }
        if ((dirtyFlags & 0x24200L) != 0) {
            ReaderBindingAdapter.setSwitchStyle(this.paragraphSwitch, statesSwitchStyle);
            ReaderBindingAdapter.setSwitchStyle(this.chapterSwitch, statesSwitchStyle);
        }
        if ((dirtyFlags & 0x28000L) != 0) {
            // Listeners are rebound only on their own bit or a full invalidate; the null
            // InverseBindingListener means a user toggle is not written back into
            // paragraphSwitchChecked.
            CompoundButtonBindingAdapter.setListeners(this.paragraphSwitch, paragraphCheckListener, (androidx.databinding.InverseBindingListener) null);
        }
        if ((dirtyFlags & 0x24040L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.chapterSwitch, chapterSwitchChecked);
        }
        if ((dirtyFlags & 0x22000L) != 0) {
            // Same rule as the paragraph switch: only chapterCheckListener receives toggles, and
            // chapterSwitchChecked is not updated from the view.
            CompoundButtonBindingAdapter.setListeners(this.chapterSwitch, chapterCheckListener, (androidx.databinding.InverseBindingListener) null);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        /**
         * The proxy every bound view forwards to; setValue replaces it on each rebind that has a
         * proxy.
         */
        public ClickProxy value;
        /**
         * Returns null when given null so the views get no listener at all, rather than one that
         * would forward to nothing.
         */
        public OnClickListenerImpl setValue(ClickProxy value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Depends on setValue having received a non-null proxy, which executeBindings checks
            // before attaching this listener.
            this.value.onClick(arg0); 
        }
    }
}
