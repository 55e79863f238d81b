/*
 * Maps the welcome layout's views onto typed public fields through a single mapBindings call with
 * nineteen slots. Slot 0 holds the root RelativeLayout; the other eighteen come from the id table.
 * There are no includes, variables or observed fields. Binding state is therefore just a mask that
 * invalidateAll sets to 0x1 and executeBindings clears to 0. Every static inflate and bind
 * overload ends in the constructor, with bind rejecting views that lack this layout's root tag.
 */
package com.zennora.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennora.reader.R;

public class ActivityWelcomeBinding extends ViewDataBinding  {

    /**
     * Nothing is included, so every non-root view is found by its id.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids take slots 1 to 18 in this order, and the constructor reads each field from the same
        // number. For example, the male group uses slot 3 for its layout and slots 4 to 6 for its
        // three images, and the female group uses slots 7 to 10 the same way. Adding or
        // renumbering a view means changing both this table and the slot count of 19.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_center_position, 1);
        sViewsWithIds.put(R.id.tv_read_preference, 2);
        sViewsWithIds.put(R.id.layout_male, 3);
        sViewsWithIds.put(R.id.iv_male_center, 4);
        sViewsWithIds.put(R.id.iv_male_left, 5);
        sViewsWithIds.put(R.id.iv_male_right, 6);
        sViewsWithIds.put(R.id.layout_female, 7);
        sViewsWithIds.put(R.id.iv_female_center, 8);
        sViewsWithIds.put(R.id.iv_female_left, 9);
        sViewsWithIds.put(R.id.iv_female_right, 10);
        sViewsWithIds.put(R.id.tv_login_direct, 11);
        sViewsWithIds.put(R.id.iv_launch_old, 12);
        sViewsWithIds.put(R.id.iv_launch, 13);
        sViewsWithIds.put(R.id.v_brand_ph, 14);
        sViewsWithIds.put(R.id.app_icon, 15);
        sViewsWithIds.put(R.id.skip_view, 16);
        sViewsWithIds.put(R.id.version, 17);
        sViewsWithIds.put(R.id.permission_policy_view, 18);
    }
    // views
    @NonNull
    public final android.widget.ImageView appIcon;
    @NonNull
    public final android.support.v7.widget.AppCompatImageView ivFemaleCenter;
    @NonNull
    public final android.support.v7.widget.AppCompatImageView ivFemaleLeft;
    @NonNull
    public final android.support.v7.widget.AppCompatImageView ivFemaleRight;
    @NonNull
    public final android.widget.FrameLayout ivLaunch;
    @NonNull
    public final android.widget.ImageView ivLaunchOld;
    @NonNull
    public final android.support.v7.widget.AppCompatImageView ivMaleCenter;
    @NonNull
    public final android.support.v7.widget.AppCompatImageView ivMaleLeft;
    @NonNull
    public final android.support.v7.widget.AppCompatImageView ivMaleRight;
    @NonNull
    public final android.widget.RelativeLayout layoutFemale;
    @NonNull
    public final android.widget.RelativeLayout layoutMale;
    /**
     * The root stays private; callers reach it through the binding's root view rather than a
     * field.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final com.zennora.reader.view.PolicyViewLayout permissionPolicyView;
    @NonNull
    public final com.zennora.reader.view.SkipView skipView;
    @NonNull
    public final android.widget.TextView tvLoginDirect;
    @NonNull
    public final android.widget.TextView tvReadPreference;
    @NonNull
    public final android.view.View vBrandPh;
    @NonNull
    public final android.view.View vCenterPosition;
    @NonNull
    public final android.widget.TextView version;
    /**
     * All ones at first, so the binding reads as pending until invalidateAll sets the mask to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityWelcomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields: nothing here watches observable data.
        super(bindingComponent, root, 0);
        // Nineteen slots: root at 0 plus the eighteen id-mapped views.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        // Each cast expects the view type declared for that id. For example, slot 13 must be a
        // FrameLayout, even though its field name is ivLaunch.
        this.appIcon = (android.widget.ImageView) bindings[15];
        this.ivFemaleCenter = (android.support.v7.widget.AppCompatImageView) bindings[8];
        this.ivFemaleLeft = (android.support.v7.widget.AppCompatImageView) bindings[9];
        this.ivFemaleRight = (android.support.v7.widget.AppCompatImageView) bindings[10];
        this.ivLaunch = (android.widget.FrameLayout) bindings[13];
        this.ivLaunchOld = (android.widget.ImageView) bindings[12];
        this.ivMaleCenter = (android.support.v7.widget.AppCompatImageView) bindings[4];
        this.ivMaleLeft = (android.support.v7.widget.AppCompatImageView) bindings[5];
        this.ivMaleRight = (android.support.v7.widget.AppCompatImageView) bindings[6];
        this.layoutFemale = (android.widget.RelativeLayout) bindings[7];
        this.layoutMale = (android.widget.RelativeLayout) bindings[3];
        this.permissionPolicyView = (com.zennora.reader.view.PolicyViewLayout) bindings[18];
        this.skipView = (com.zennora.reader.view.SkipView) bindings[16];
        this.tvLoginDirect = (android.widget.TextView) bindings[11];
        this.tvReadPreference = (android.widget.TextView) bindings[2];
        this.vBrandPh = (android.view.View) bindings[14];
        this.vCenterPosition = (android.view.View) bindings[1];
        this.version = (android.widget.TextView) bindings[17];
        // Slot 0 is the root. Its layout tag is cleared once mapping is done, and the binding is
        // then recorded on it.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag in this class; setting it and requesting a rebind schedules
                // one pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Only the mask decides; there are no child bindings to consult.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No variables exist, so every id is rejected with false and the value is ignored.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = false;
        return variableSet;
    }


    /**
     * No observed fields, so there is never a change to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The pass has nothing to bind; it only takes and zeroes the mask under the lock, so
     * hasPendingBindings turns false.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Uses the default component and forwards to the overload that takes one.
     */
    @NonNull
    public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflation goes through DataBindingUtil with this layout id, optionally attaching to root.
     */
    @NonNull
    public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityWelcomeBinding)DataBindingUtil.<ActivityWelcomeBinding>inflate(inflater, R.layout.activity_welcome, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, unattached, and then relies on bind's tag check.
     */
    @NonNull
    public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_welcome, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityWelcomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityWelcomeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws a RuntimeException naming the found tag when the view is not this layout's root.
        if (!"layout/activity_welcome_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityWelcomeBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
