/*
 * Binds the "mine" screen layout to a MineFragmentStates object, a ClickProxy and a Typeface. It
 * writes text, visibility, colours, backgrounds and click handling onto the layout's views.
 * Setters and field-change callbacks only OR bits into dirtyFlags and request a rebind.
 * executeBindings later takes a snapshot of those bits, reads only the observable fields whose
 * bits are set, and writes only the views that depend on them. Each of the 25 observable fields in
 * the states object gets a fixed slot from 0 to 24. updateRegistration uses that slot to listen to
 * the field, and onFieldChange uses it to choose which bit to raise when the field changes.
 */
package com.zennora.reader.jinshu.module_main.databinding;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.zennora.reader.jinshu.lib_common.bind.ClickProxy;
import com.zennora.reader.jinshu.lib_common.bind.CommonBindingAdapter;
import com.zennora.reader.jinshu.lib_common.bind.ImageBindingAdapter;
import com.zennora.reader.jinshu.lib_common.state.State;
import com.zennora.reader.jinshu.lib_common.utils.StringUtils;
import com.zennora.reader.jinshu.lib_ui.ui.view.ExcludeFontPaddingTextView;
import com.zennora.reader.jinshu.module_main.BR;
import com.zennora.reader.jinshu.module_main.R;
import com.zennora.reader.jinshu.module_main.ui.fragment.MineFragment;

/**
 * Uses one long bit mask for all invalidation. Bits 0 to 24 stand for single state fields, bit 25
 * for a new states object, bit 26 for the proxy and bit 27 for the typeface. Bit 28 means rebind
 * everything. Higher bits exist only inside one executeBindings pass, where they record branch
 * choices for the member-type values.
 */
public class WsFragmentMineBindingImpl extends WsFragmentMineBinding  {

    /**
     * Null, so mapBindings gets no included sub-layouts to inflate or bind.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views that carry an id but no binding
     * expression in the layout, so mapBindings can still locate them.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 55 to 64 follow the 0 to 54 slots that mapBindings fills from tagged views, which
        // is why the constructor asks for 65 slots. All ten are handed to the superclass
        // constructor as view references.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ws_mine_follows, 55);
        sViewsWithIds.put(R.id.tv_coin_title, 56);
        sViewsWithIds.put(R.id.iv_coin_detail, 57);
        sViewsWithIds.put(R.id.ll_view_point, 58);
        sViewsWithIds.put(R.id.ll_voucher, 59);
        sViewsWithIds.put(R.id.ll_coin, 60);
        sViewsWithIds.put(R.id.activity_area, 61);
        sViewsWithIds.put(R.id.service_area, 62);
        sViewsWithIds.put(R.id.service_area_title, 63);
        sViewsWithIds.put(R.id.iv_msg, 64);
    }
    // views
    @NonNull
    public final ScrollView scrollView;
    /**
     * Each of these text views has an arrow ImageView beside it, and they are shown in turn:
     * executeBindings gives the text the logged-in visibility and the arrow the logged-out
     * visibility. So exactly one of each pair is visible after a login-state rebind.
     */
    @NonNull
    public final ExcludeFontPaddingTextView tvNickname;
    @NonNull
    public final ImageView ivNicknameArrow;
    @NonNull
    public final ExcludeFontPaddingTextView tvVipStatus;
    @NonNull
    public final ImageView ivVipStatusArrow;
    @NonNull
    public final ExcludeFontPaddingTextView tvCoin;
    @NonNull
    public final ImageView ivCoinArrow;
    @NonNull
    public final ExcludeFontPaddingTextView tvBalance;
    @NonNull
    public final ImageView ivBalanceArrow;
    @NonNull
    public final ExcludeFontPaddingTextView tvLevel;
    @NonNull
    public final ImageView ivLevelArrow;
    @NonNull
    public final ExcludeFontPaddingTextView tvDownload;
    @NonNull
    public final ImageView ivDownloadArrow;
    /**
     * Marked selected only when memberType is 2. Shown only when memberType is not 1 and the
     * states object's showVipEntry is non-zero.
     */
    @NonNull
    public final FrameLayout flVip;
    @NonNull
    public final ExcludeFontPaddingTextView tvVipTitle;
    /**
     * Its text colour depends on memberType, and its typeface comes from the typeface variable. It
     * is the only view that the typeface variable touches.
     */
    @NonNull
    public final ExcludeFontPaddingTextView tvMemberState;
    @NonNull
    public final ExcludeFontPaddingTextView tvVipSubtitle;
    /**
     * Visible only when memberType is 2. tvVipSubtitle, two fields above, is visible only when
     * memberType is 1, so at most one of the two shows at a time.
     */
    @NonNull
    public final LinearLayout llVipTips;
    @NonNull
    public final ExcludeFontPaddingTextView tvLoginTip;
    @NonNull
    public final ExcludeFontPaddingTextView tvPrompt;
    @NonNull
    public final ImageView ivPromptArrow;
    @NonNull
    public final ExcludeFontPaddingTextView tvName;
    /**
     * Shown only when the avatar URL is non-empty. The superclass's ivDefaultAvatar always gets
     * the opposite visibility in the same step.
     */
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final ImageView ivAvatarArrow;
    @NonNull
    public final ExcludeFontPaddingTextView tvMessage;
    @NonNull
    public final ImageView ivMessageArrow;
    @NonNull
    public final ExcludeFontPaddingTextView tvSecond;
    @NonNull
    public final ExcludeFontPaddingTextView tvFirst;
    // variables
    public long dirtyFlags = -1L;

    /**
     * mapBindings walks the inflated view tree under root and fills a 65-slot array: tagged views
     * go in by their tag index, and the views listed in sViewsWithIds go in by id. The second
     * constructor then casts each slot to its view type.
     */
    public WsFragmentMineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 65, sIncludes, sViewsWithIds));
    }
    public WsFragmentMineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 25 tells the superclass how many observable-field slots to reserve, matching local
        // field ids 0 to 24 used by updateRegistration and onFieldChange. The views that follow
        // must be in the exact order of the superclass constructor's parameters, so changing the
        // layout means changing this argument list too.
        super(bindingComponent, root, 25
            , (android.widget.LinearLayout) bindings[61]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (android.widget.ImageView) bindings[57]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[64]
            , (android.widget.RelativeLayout) bindings[44]
            , (android.widget.RelativeLayout) bindings[43]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[60]
            , (android.widget.LinearLayout) bindings[58]
            , (android.widget.LinearLayout) bindings[59]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[62]
            , (com.zennora.reader.jinshu.lib_ui.ui.view.ExcludeFontPaddingTextView) bindings[63]
            , (com.zennora.reader.jinshu.lib_ui.ui.view.ExcludeFontPaddingTextView) bindings[56]
            , (android.widget.RelativeLayout) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[50]
            , (android.widget.FrameLayout) bindings[51]
            , (com.zennora.reader.jinshu.lib_ui.ui.view.ExcludeFontPaddingTextView) bindings[52]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[55]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[48]
            , (android.widget.LinearLayout) bindings[47]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.LinearLayout) bindings[54]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[53]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (com.zennora.reader.jinshu.lib_ui.ui.view.ExcludeFontPaddingTextView) bindings[6]
            , (com.zennora.reader.jinshu.lib_ui.ui.view.ExcludeFontPaddingTextView) bindings[7]
            , (android.view.View) bindings[5]
            );
        // Clears the tags that mapBindings read to find each bound view, so those tags no longer
        // hold layout markers once the views are captured.
        this.clUserHeader.setTag(null);
        this.clPromptItem.setTag(null);
        this.ivHeaderTag.setTag(null);
        this.rlEntrySecond.setTag(null);
        this.rlEntryFirst.setTag(null);
        this.llUserInfo.setTag(null);
        // Slot 0 holds the root ScrollView. The remaining assignments fill the fields that this
        // class declares itself; each is followed by clearing its tag for the same reason as
        // above.
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.tvNickname = (com.zennora.reader.jinshu.lib_ui.ui.view.ExcludeFontPaddingTextView) bindings[11];
        this.tvNickname.setTag(null);
        this.ivNicknameArrow = (android.widget.ImageView) bindings[12];
        this.ivNicknameArrow.setTag(null);
        this.tvVipStatus = (com.zennora.reader.jinshu.lib_ui.ui.view.ExcludeFontPaddingTextView) bindings[14];
        this.tvVipStatus.setTag(null);
        this.ivVipStatusArrow = (android.widget.ImageView) bindings[15];
        this.ivVipStatusArrow.setTag(null);
        this.tvCoin = (com.zennora.reader.jinshu.lib_ui.ui.view.ExcludeFontPaddingTextView) bindings[17];
        this.tvCoin.setTag(null);
        this.ivCoinArrow = (android.widget.ImageView) bindings[18];
        this.ivCoinArrow.setTag(null);
        this.tvBalance = (com.zennora.reader.jinshu.lib_ui.ui.view.ExcludeFontPaddingTextView) bindings[21];
        this.tvBalance.setTag(null);
        this.ivBalanceArrow = (android.widget.ImageView) bindings[22];
        this.ivBalanceArrow.setTag(null);
        this.tvLevel = (com.zennora.reader.jinshu.lib_ui.ui.view.ExcludeFontPaddingTextView) bindings[24];
        this.tvLevel.setTag(null);
        this.ivLevelArrow = (android.widget.ImageView) bindings[25];
        this.ivLevelArrow.setTag(null);
        this.tvDownload = (com.zennora.reader.jinshu.lib_ui.ui.view.ExcludeFontPaddingTextView) bindings[27];
        this.tvDownload.setTag(null);
        this.ivDownloadArrow = (android.widget.ImageView) bindings[28];
        this.ivDownloadArrow.setTag(null);
        this.flVip = (android.widget.FrameLayout) bindings[30];
        this.flVip.setTag(null);
        this.tvVipTitle = (com.zennora.reader.jinshu.lib_ui.ui.view.ExcludeFontPaddingTextView) bindings[31];
        this.tvVipTitle.setTag(null);
        this.tvMemberState = (com.zennora.reader.jinshu.lib_ui.ui.view.ExcludeFontPaddingTextView) bindings[32];
        this.tvMemberState.setTag(null);
        this.tvVipSubtitle = (com.zennora.reader.jinshu.lib_ui.ui.view.ExcludeFontPaddingTextView) bindings[33];
        this.tvVipSubtitle.setTag(null);
        this.llVipTips = (android.widget.LinearLayout) bindings[34];
        this.llVipTips.setTag(null);
        this.tvLoginTip = (com.zennora.reader.jinshu.lib_ui.ui.view.ExcludeFontPaddingTextView) bindings[35];
        this.tvLoginTip.setTag(null);
        this.tvPrompt = (com.zennora.reader.jinshu.lib_ui.ui.view.ExcludeFontPaddingTextView) bindings[37];
        this.tvPrompt.setTag(null);
        this.ivPromptArrow = (android.widget.ImageView) bindings[38];
        this.ivPromptArrow.setTag(null);
        this.tvName = (com.zennora.reader.jinshu.lib_ui.ui.view.ExcludeFontPaddingTextView) bindings[39];
        this.tvName.setTag(null);
        this.ivAvatar = (android.widget.ImageView) bindings[4];
        this.ivAvatar.setTag(null);
        this.ivAvatarArrow = (android.widget.ImageView) bindings[40];
        this.ivAvatarArrow.setTag(null);
        this.tvMessage = (com.zennora.reader.jinshu.lib_ui.ui.view.ExcludeFontPaddingTextView) bindings[41];
        this.tvMessage.setTag(null);
        this.ivMessageArrow = (android.widget.ImageView) bindings[42];
        this.ivMessageArrow.setTag(null);
        this.tvSecond = (com.zennora.reader.jinshu.lib_ui.ui.view.ExcludeFontPaddingTextView) bindings[45];
        this.tvSecond.setTag(null);
        this.tvFirst = (com.zennora.reader.jinshu.lib_ui.ui.view.ExcludeFontPaddingTextView) bindings[46];
        this.tvFirst.setTag(null);
        // These views are owned by the superclass and were passed to it above. Their tags are
        // cleared here as well, because they too were found by tag.
        this.rlMemberCard.setTag(null);
        this.clBanner.setTag(null);
        this.flBannerBadge.setTag(null);
        this.tvBannerBadge.setTag(null);
        this.llCoinItem.setTag(null);
        this.llNicknameItem.setTag(null);
        this.llVipStatusItem.setTag(null);
        this.llDownloadItem.setTag(null);
        this.llBalanceItem.setTag(null);
        this.llLevelItem.setTag(null);
        this.llServiceEntryTwo.setTag(null);
        this.llServiceEntryOne.setTag(null);
        this.llServiceEntryThree.setTag(null);
        this.llServiceEntryFive.setTag(null);
        this.llToolRow.setTag(null);
        this.llServiceEntryFour.setTag(null);
        this.ivDefaultAvatar.setTag(null);
        this.tvLogin.setTag(null);
        this.tvUserName.setTag(null);
        this.tvUserId.setTag(null);
        this.vAvatarMask.setTag(null);
        // Records this binding on the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Runs last so that every view is already assigned before the first pass is scheduled.
        // That first pass then writes every bound view once, even before any variable is set.
        invalidateAll();
    }

    /**
     * Replaces rather than ORs the flags, since bit 28 alone makes every section of
     * executeBindings run. Every mask tested against the stored flags there includes 0x10000000,
     * so any pending individual bits are redundant.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x10000000L;
        }
        requestRebind();
    }

    /**
     * Reads the flags under the same lock that writers use. Any set bit, including the initial -1
     * before invalidateAll runs, counts as pending work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by its BR id to the matching setter. It returns false for ids this layout
     * does not declare, so a caller can tell the variable was ignored. A value of the wrong type
     * for a known id fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.states == variableId) {
            setStates((com.zennora.reader.jinshu.module_main.ui.fragment.MineFragment.MineFragmentStates) variable);
        }
        else if (BR.clickProxy == variableId) {
            setProxy((com.zennora.reader.jinshu.lib_common.bind.ClickProxy) variable);
        }
        else if (BR.typeface == variableId) {
            setTypeface((android.graphics.Typeface) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 25 (0x2000000) is part of every state-field mask, so a new states object makes the next
     * pass re-read all 25 fields and re-point every listener to the new object's fields. Passing
     * null unregisters them all and leaves every value at its default.
     */
    public void setStates(@Nullable com.zennora.reader.jinshu.module_main.ui.fragment.MineFragment.MineFragmentStates States) {
        this.mStates = States;
        synchronized(this) {
            dirtyFlags |= 0x2000000L;
        }
        notifyPropertyChanged(BR.states);
        super.requestRebind();
    }
    /**
     * Sets only bit 26, which only the click-proxy section tests, so swapping the proxy rewrites
     * click handling without touching text or visibility.
     */
    public void setProxy(@Nullable com.zennora.reader.jinshu.lib_common.bind.ClickProxy Proxy) {
        this.mProxy = Proxy;
        synchronized(this) {
            dirtyFlags |= 0x4000000L;
        }
        notifyPropertyChanged(BR.clickProxy);
        super.requestRebind();
    }
    /**
     * Sets only bit 27, which gates the single typeface write to tvMemberState.
     */
    public void setTypeface(@Nullable android.graphics.Typeface Typeface) {
        this.mTypeface = Typeface;
        synchronized(this) {
            dirtyFlags |= 0x8000000L;
        }
        notifyPropertyChanged(BR.typeface);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateRegistration in executeBindings. For example, slot
     * 16 is the avatarUrl field and raises bit 0x10000. Returning true tells the superclass the
     * change matters, so it schedules a rebind; unknown slots return false and are ignored.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStatesLoginTipText((State<String>) object, fieldId);
            case 1 :
                return onChangeStatesVipSubtitleText((State<String>) object, fieldId);
            case 2 :
                return onChangeStatesLoggedIn((State<Boolean>) object, fieldId);
            case 3 :
                return onChangeStatesEntrySecondVisible((State<Boolean>) object, fieldId);
            case 4 :
                return onChangeStatesFirstText((State<String>) object, fieldId);
            case 5 :
                return onChangeStatesNicknameText((State<String>) object, fieldId);
            case 6 :
                return onChangeStatesMemberCardVisible((State<Boolean>) object, fieldId);
            case 7 :
                return onChangeStatesUserIdText((State<String>) object, fieldId);
            case 8 :
                return onChangeStatesToolRowVisible((State<Boolean>) object, fieldId);
            case 9 :
                return onChangeStatesMessageText((State<String>) object, fieldId);
            case 10 :
                return onChangeStatesBannerBadgeVisible((State<Boolean>) object, fieldId);
            case 11 :
                return onChangeStatesVipTitleText((State<String>) object, fieldId);
            case 12 :
                return onChangeStatesLevelText((State<String>) object, fieldId);
            case 13 :
                return onChangeStatesBannerBadgeText((State<String>) object, fieldId);
            case 14 :
                return onChangeStatesNameText((State<String>) object, fieldId);
            case 15 :
                return onChangeStatesCoinText((State<String>) object, fieldId);
            case 16 :
                return onChangeStatesAvatarUrl((State<String>) object, fieldId);
            case 17 :
                return onChangeStatesMemberStateText((State<String>) object, fieldId);
            case 18 :
                return onChangeStatesVipStatusText((State<String>) object, fieldId);
            case 19 :
                return onChangeStatesDownloadText((State<String>) object, fieldId);
            case 20 :
                return onChangeStatesSecondText((State<String>) object, fieldId);
            case 21 :
                return onChangeStatesUserNameText((State<String>) object, fieldId);
            case 22 :
                return onChangeStatesBalanceText((State<String>) object, fieldId);
            case 23 :
                return onChangeStatesMemberType((State<Integer>) object, fieldId);
            case 24 :
                return onChangeStatesPromptText((State<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler reacts only to BR._all, which is the id ObservableField.set uses when
     * notifying, and raises bit 1 shifted left by its slot number. Notifications about any other
     * property id are reported as not handled.
     */
    public final boolean onChangeStatesLoginTipText(State<String> state, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeStatesVipSubtitleText(State<String> state, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 feeds the largest single section of executeBindings: it switches the header, every
     * text and arrow pair, the login button, the user id and the avatar mask between the logged-in
     * and logged-out layouts.
     */
    public final boolean onChangeStatesLoggedIn(State<Boolean> state, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeStatesEntrySecondVisible(State<Boolean> state, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeStatesFirstText(State<String> state, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeStatesNicknameText(State<String> state, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeStatesMemberCardVisible(State<Boolean> state, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeStatesUserIdText(State<String> state, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeStatesToolRowVisible(State<Boolean> state, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeStatesMessageText(State<String> state, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeStatesBannerBadgeVisible(State<Boolean> state, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeStatesVipTitleText(State<String> state, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeStatesLevelText(State<String> state, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeStatesBannerBadgeText(State<String> state, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeStatesNameText(State<String> state, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeStatesCoinText(State<String> state, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10000 re-runs both the avatar image load and the choice between ivAvatar and
     * ivDefaultAvatar, because both depend on whether the URL is empty.
     */
    public final boolean onChangeStatesAvatarUrl(State<String> state, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeStatesMemberStateText(State<String> state, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeStatesVipStatusText(State<String> state, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeStatesDownloadText(State<String> state, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeStatesSecondText(State<String> state, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeStatesUserNameText(State<String> state, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeStatesBalanceText(State<String> state, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800000 drives every member-type dependent value together: the card background, the
     * member state colour, the VIP entry, the subtitle and the tips. This is because they are all
     * recomputed from one memberType read.
     */
    public final boolean onChangeStatesMemberType(State<Integer> state, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 24 is the highest field slot. Its bit 0x1000000 sits directly below the states bit
     * 0x2000000, which is why the prompt mask is 0x13000000 rather than following the 0x12xxxxxx
     * pattern of the others.
     */
    public final boolean onChangeStatesPromptText(State<String> state, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies the flags and resets them to zero inside one lock. A field that changes while the
     * views are being written therefore raises a fresh bit and causes another pass, instead of
     * being lost.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // The variables are read once into locals, so a setter called from another thread mid-pass
        // cannot mix old and new objects within one pass.
        MineFragment.MineFragmentStates states = mStates;
        ClickProxy proxy = mProxy;
        Typeface typeface = mTypeface;
        String loginTipText = null;
        String vipSubtitleText = null;
        int loggedInVisibility = 0;
        int loggedOutVisibility = 0;
        boolean entrySecondVisible = false;
        String firstText = null;
        String nicknameText = null;
        boolean memberCardVisible = false;
        String userIdText = null;
        boolean toolRowVisible = false;
        String messageText = null;
        int bannerBadgeVisibility = 0;
        String vipTitleText = null;
        String levelText = null;
        String bannerBadgeText = null;
        String nameText = null;
        String coinText = null;
        String avatarUrl = null;
        int avatarVisibility = 0;
        int defaultAvatarVisibility = 0;
        String memberStateText = null;
        String vipStatusText = null;
        String downloadText = null;
        String secondText = null;
        String userNameText = null;
        String balanceText = null;
        boolean memberType0 = false;
        boolean memberType1 = false;
        boolean memberType2 = false;
        boolean memberTypeNot1 = false;
        int vipSubtitleVisibility = 0;
        int vipTipsVisibility = 0;
        String promptText = null;

        // 0x13ffffff covers the 25 field bits plus the states and invalidate-all bits. When only
        // the proxy or typeface changed, the whole field-reading block is skipped and all locals
        // keep their defaults.
        if ((dirtyFlags & 0x13ffffffL) != 0L) {
            // Every block follows the same pattern. Its mask is its own field bit plus the states
            // bit and the invalidate-all bit. updateRegistration moves the listener for that slot
            // to the current field, or drops it when states is null, and the value stays null when
            // there is no field.
            if ((dirtyFlags & 0x12000001L) != 0L) {
                ObservableField loginTipField = states != null ? states.loginTipText : null;
                updateRegistration(0, loginTipField);
                if (loginTipField != null) {
                    loginTipText = (String) loginTipField.get();
                }
            }
            if ((dirtyFlags & 0x12000002L) != 0L) {
                ObservableField vipSubtitleField = states != null ? states.vipSubtitleText : null;
                updateRegistration(1, vipSubtitleField);
                if (vipSubtitleField != null) {
                    vipSubtitleText = (String) vipSubtitleField.get();
                }
            }
            // A missing states object, a missing field or a null value all unbox to false, so the
            // logged-out layout is the default.
            long loggedInDirty = dirtyFlags & 0x12000004L;
            if (loggedInDirty != 0L) {
                ObservableField loggedInField = states != null ? states.loggedIn : null;
                updateRegistration(2, loggedInField);
                boolean loggedIn = ViewDataBinding.safeUnbox(loggedInField != null ? (Boolean) loggedInField.get() : null);
                if (loggedInDirty != 0L) {
                    if (loggedIn) {
                        // Records which branch was taken in bits above bit 28. These bits live
                        // only in the local copy and are discarded when the method returns.
                        dirtyFlags = dirtyFlags | 0x400000000L | 0x100000000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x200000000L | 0x80000000000L;
                    }
                }
                // For example, loggedIn true gives VISIBLE for the text views and GONE for the
                // arrows and the login button; false reverses both.
                loggedInVisibility = loggedIn ? View.VISIBLE : View.GONE;
                loggedOutVisibility = loggedIn ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x12000008L) != 0L) {
                ObservableField entrySecondField = states != null ? states.entrySecondVisible : null;
                updateRegistration(3, entrySecondField);
                // safeUnbox turns a null Boolean into false, so rlEntrySecond is hidden unless the
                // field holds true.
                entrySecondVisible = ViewDataBinding.safeUnbox(entrySecondField != null ? (Boolean) entrySecondField.get() : null);
            }
            if ((dirtyFlags & 0x12000010L) != 0L) {
                ObservableField firstTextField = states != null ? states.firstText : null;
                updateRegistration(4, firstTextField);
                if (firstTextField != null) {
                    firstText = (String) firstTextField.get();
                }
            }
            if ((dirtyFlags & 0x12000020L) != 0L) {
                ObservableField nicknameField = states != null ? states.nicknameText : null;
                updateRegistration(5, nicknameField);
                if (nicknameField != null) {
                    nicknameText = (String) nicknameField.get();
                }
            }
            if ((dirtyFlags & 0x12000040L) != 0L) {
                ObservableField memberCardField = states != null ? states.memberCardVisible : null;
                updateRegistration(6, memberCardField);
                memberCardVisible = ViewDataBinding.safeUnbox(memberCardField != null ? (Boolean) memberCardField.get() : null);
            }
            if ((dirtyFlags & 0x12000080L) != 0L) {
                ObservableField userIdField = states != null ? states.userIdText : null;
                updateRegistration(7, userIdField);
                if (userIdField != null) {
                    userIdText = (String) userIdField.get();
                }
            }
            if ((dirtyFlags & 0x12000100L) != 0L) {
                ObservableField toolRowField = states != null ? states.toolRowVisible : null;
                updateRegistration(8, toolRowField);
                toolRowVisible = ViewDataBinding.safeUnbox(toolRowField != null ? (Boolean) toolRowField.get() : null);
            }
            if ((dirtyFlags & 0x12000200L) != 0L) {
                ObservableField messageField = states != null ? states.messageText : null;
                updateRegistration(9, messageField);
                if (messageField != null) {
                    messageText = (String) messageField.get();
                }
            }
            // The badge frame uses plain visibility: true gives VISIBLE and false gives GONE. Its
            // text is bound separately through slot 13.
            long bannerBadgeDirty = dirtyFlags & 0x12000400L;
            if (bannerBadgeDirty != 0L) {
                ObservableField bannerBadgeVisibleField = states != null ? states.bannerBadgeVisible : null;
                updateRegistration(10, bannerBadgeVisibleField);
                boolean bannerBadgeShown = ViewDataBinding.safeUnbox(bannerBadgeVisibleField != null ? (Boolean) bannerBadgeVisibleField.get() : null);
                if (bannerBadgeDirty != 0L) {
                    dirtyFlags |= bannerBadgeShown ? 0x10000000000L : 0x8000000000L;
                }
                bannerBadgeVisibility = bannerBadgeShown ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x12000800L) != 0L) {
                ObservableField vipTitleField = states != null ? states.vipTitleText : null;
                updateRegistration(11, vipTitleField);
                if (vipTitleField != null) {
                    vipTitleText = (String) vipTitleField.get();
                }
            }
            if ((dirtyFlags & 0x12001000L) != 0L) {
                ObservableField levelField = states != null ? states.levelText : null;
                updateRegistration(12, levelField);
                if (levelField != null) {
                    levelText = (String) levelField.get();
                }
            }
            if ((dirtyFlags & 0x12002000L) != 0L) {
                ObservableField bannerBadgeTextField = states != null ? states.bannerBadgeText : null;
                updateRegistration(13, bannerBadgeTextField);
                if (bannerBadgeTextField != null) {
                    bannerBadgeText = (String) bannerBadgeTextField.get();
                }
            }
            if ((dirtyFlags & 0x12004000L) != 0L) {
                ObservableField nameField = states != null ? states.nameText : null;
                updateRegistration(14, nameField);
                if (nameField != null) {
                    nameText = (String) nameField.get();
                }
            }
            if ((dirtyFlags & 0x12008000L) != 0L) {
                ObservableField coinField = states != null ? states.coinText : null;
                updateRegistration(15, coinField);
                if (coinField != null) {
                    coinText = (String) coinField.get();
                }
            }
            long avatarUrlDirty = dirtyFlags & 0x12010000L;
            if (avatarUrlDirty != 0L) {
                ObservableField avatarUrlField = states != null ? states.avatarUrl : null;
                updateRegistration(16, avatarUrlField);
                if (avatarUrlField != null) {
                    avatarUrl = (String) avatarUrlField.get();
                }
                // The emptiness test decides three things at once: which of the two avatar views
                // shows, and, below, whether the placeholder resource is passed to the image
                // loader.
                boolean avatarUrlEmpty = StringUtils.isEmpty(avatarUrl);
                if (avatarUrlDirty != 0L) {
                    if (avatarUrlEmpty) {
                        dirtyFlags = dirtyFlags | 0x1000000000L | 0x1000000000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x800000000L | 0x800000000000L;
                    }
                }
                // For example, with a non-empty URL, ivAvatar is VISIBLE and ivDefaultAvatar is
                // GONE; with an empty one the two swap.
                avatarVisibility = avatarUrlEmpty ? View.GONE : View.VISIBLE;
                defaultAvatarVisibility = avatarUrlEmpty ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x12020000L) != 0L) {
                ObservableField memberStateField = states != null ? states.memberStateText : null;
                updateRegistration(17, memberStateField);
                if (memberStateField != null) {
                    memberStateText = (String) memberStateField.get();
                }
            }
            if ((dirtyFlags & 0x12040000L) != 0L) {
                ObservableField vipStatusField = states != null ? states.vipStatusText : null;
                updateRegistration(18, vipStatusField);
                if (vipStatusField != null) {
                    vipStatusText = (String) vipStatusField.get();
                }
            }
            if ((dirtyFlags & 0x12080000L) != 0L) {
                ObservableField downloadField = states != null ? states.downloadText : null;
                updateRegistration(19, downloadField);
                if (downloadField != null) {
                    downloadText = (String) downloadField.get();
                }
            }
            if ((dirtyFlags & 0x12100000L) != 0L) {
                ObservableField secondTextField = states != null ? states.secondText : null;
                updateRegistration(20, secondTextField);
                if (secondTextField != null) {
                    secondText = (String) secondTextField.get();
                }
            }
            if ((dirtyFlags & 0x12200000L) != 0L) {
                ObservableField userNameField = states != null ? states.userNameText : null;
                updateRegistration(21, userNameField);
                if (userNameField != null) {
                    userNameText = (String) userNameField.get();
                }
            }
            if ((dirtyFlags & 0x12400000L) != 0L) {
                ObservableField balanceField = states != null ? states.balanceText : null;
                updateRegistration(22, balanceField);
                if (balanceField != null) {
                    balanceText = (String) balanceField.get();
                }
            }
            if ((dirtyFlags & 0x12800000L) != 0L) {
                ObservableField memberTypeField = states != null ? states.memberType : null;
                updateRegistration(23, memberTypeField);
                // A null field or null value unboxes to 0, so the member-type-0 styling is what
                // shows when memberType is absent.
                int memberType = ViewDataBinding.safeUnbox(memberTypeField != null ? (Integer) memberTypeField.get() : null);
                // These four booleans are computed once and reused by the colour, background, VIP
                // entry and visibility choices below. Any value other than 0, 1 or 2 leaves the
                // first three false.
                memberType1 = memberType == 1;
                memberType0 = memberType == 0;
                memberType2 = memberType == 2;
                memberTypeNot1 = memberType != 1;
                // mark which of the member-type dependent values are needed below
                if ((dirtyFlags & 0x2000000000000L) != 0L) {
                    dirtyFlags |= memberType1 ? 0x100000000L : 0x80000000L;
                }
                if ((dirtyFlags & 0x200000000000L) != 0L) {
                    dirtyFlags |= memberType1 ? 0x40000000000L : 0x20000000000L;
                }
                if ((dirtyFlags & 0x12800000L) != 0L) {
                    dirtyFlags |= memberType1 ? 0x10000000000000L : 0x8000000000000L;
                }
                // For any memberType other than 0, this sets bits 0x200000000000 and
                // 0x2000000000000. Those bits are what later permit resolving the type-1 or type-2
                // background and text colour, since type 0 uses neither of them.
                if ((dirtyFlags & 0x12800000L) != 0L) {
                    if (memberType0) {
                        dirtyFlags = dirtyFlags | 0x400000000000L | 0x4000000000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x200000000000L | 0x2000000000000L;
                    }
                }
                if ((dirtyFlags & 0x12800000L) != 0L) {
                    dirtyFlags |= memberType2 ? 0x4000000000L : 0x2000000000L;
                }
                if ((dirtyFlags & 0x12800000L) != 0L) {
                    // For any memberType other than 1, this sets bit 0x40000000, which is the only
                    // way vipEntryFlag below can become true.
                    dirtyFlags |= memberTypeNot1 ? 0x40000000L : 0x20000000L;
                }
                // For example, memberType 1 shows tvVipSubtitle and hides llVipTips, memberType 2
                // does the opposite, and 0 hides both.
                vipSubtitleVisibility = memberType1 ? View.VISIBLE : View.GONE;
                vipTipsVisibility = memberType2 ? View.VISIBLE : View.GONE;
            }
            // The prompt text needs no derived values. It is only re-read and then written to
            // tvPrompt further down.
            if ((dirtyFlags & 0x13000000L) != 0L) {
                ObservableField promptField = states != null ? states.promptText : null;
                updateRegistration(24, promptField);
                if (promptField != null) {
                    promptText = (String) promptField.get();
                }
            }
        }
        // These masks are taken after the field block on purpose, since that block may have added
        // derived bits to the local flags.
        long proxyDirty = dirtyFlags & 0x14000000L;
        long avatarBindDirty = dirtyFlags & 0x12010000L;
        // The placeholder resource id is computed only when the avatar section will run. Otherwise
        // it stays 0, and the loadImage call that uses it is skipped by the same mask.
        int avatarPlaceholder = avatarBindDirty != 0L ? com.zennora.reader.jinshu.lib_ui.R.mipmap.common_mine_icon_unlogin_avatar : 0;
        long typefaceDirty = dirtyFlags & 0x18000000L;
        // True only when bit 0x40000000 was set this pass (memberType is not 1) and the states
        // object's showVipEntry is non-zero. A null states object counts as 0.
        boolean vipEntryFlag = (dirtyFlags & 0x40000000L) != 0L && (states != null ? states.showVipEntry : 0) != 0;
        int memberStateColor;
        // Resolved only for memberType other than 0: type 1 uses color_9a623d and any other value
        // uses color_ffffff. Type 0 gets its colour in the combining step below.
        if ((dirtyFlags & 0x2000000000000L) != 0L) {
            memberStateColor = ViewDataBinding.getColorFromResource(this.tvMemberState, memberType1 ? R.color.color_9a623d : R.color.color_ffffff);
        } else {
            memberStateColor = 0;
        }
        Drawable memberStateBackground;
        // The card drawable for memberType 1 is member_state_bg_2, and for other non-zero types it
        // is member_state_bg_3. Both are loaded through AppCompatResources from the card's own
        // context.
        if ((dirtyFlags & 0x200000000000L) != 0L) {
            if (memberType1) {
                memberStateBackground = AppCompatResources.getDrawable(this.rlMemberCard.getContext(), R.drawable.member_state_bg_2);
            } else {
                memberStateBackground = AppCompatResources.getDrawable(this.rlMemberCard.getContext(), R.drawable.member_state_bg_3);
            }
        } else {
            memberStateBackground = null;
        }
        long memberTypeDirty = dirtyFlags & 0x12800000L;
        Drawable memberCardBackground = null;
        boolean vipEntryVisible = false;
        int memberStateTextColor = 0;
        // For example, memberType 0 gives member_state_bg_1 and color_ffe4be with flVip hidden.
        // Type 1 gives bg_2 and color_9a623d with flVip hidden. Type 2 gives bg_3 and white, and
        // flVip shows if showVipEntry is non-zero.
        if (memberTypeDirty != 0L) {
            vipEntryVisible = memberTypeNot1 ? vipEntryFlag : false;
            memberCardBackground = memberType0 ? AppCompatResources.getDrawable(this.rlMemberCard.getContext(), R.drawable.member_state_bg_1)
                    : memberStateBackground;
            memberStateTextColor = memberType0 ? ViewDataBinding.getColorFromResource(this.tvMemberState, R.color.color_ffe4be) : memberStateColor;
        }
        // The same proxy object is attached to all 21 clickable views listed here, so it is the
        // one place where the screen's clicks go. Replacing the proxy rebinds every one of them.
        if (proxyDirty != 0L) {
            CommonBindingAdapter.bindClickProxy(this.clUserHeader, proxy);
            CommonBindingAdapter.bindClickProxy(this.clPromptItem, proxy);
            CommonBindingAdapter.bindClickProxy(this.rlEntrySecond, proxy);
            CommonBindingAdapter.bindClickProxy(this.rlEntryFirst, proxy);
            CommonBindingAdapter.bindClickProxy(this.llUserInfo, proxy);
            CommonBindingAdapter.bindClickProxy(this.rlMemberCard, proxy);
            CommonBindingAdapter.bindClickProxy(this.clBanner, proxy);
            CommonBindingAdapter.bindClickProxy(this.flBannerBadge, proxy);
            CommonBindingAdapter.bindClickProxy(this.llCoinItem, proxy);
            CommonBindingAdapter.bindClickProxy(this.llNicknameItem, proxy);
            CommonBindingAdapter.bindClickProxy(this.llVipStatusItem, proxy);
            CommonBindingAdapter.bindClickProxy(this.llDownloadItem, proxy);
            CommonBindingAdapter.bindClickProxy(this.llBalanceItem, proxy);
            CommonBindingAdapter.bindClickProxy(this.llLevelItem, proxy);
            CommonBindingAdapter.bindClickProxy(this.llServiceEntryTwo, proxy);
            CommonBindingAdapter.bindClickProxy(this.llServiceEntryOne, proxy);
            CommonBindingAdapter.bindClickProxy(this.llServiceEntryThree, proxy);
            CommonBindingAdapter.bindClickProxy(this.llServiceEntryFive, proxy);
            CommonBindingAdapter.bindClickProxy(this.llServiceEntryFour, proxy);
            CommonBindingAdapter.bindClickProxy(this.tvLogin, proxy);
            CommonBindingAdapter.bindClickProxy(this.tvUserName, proxy);
        }
        // The text views, header tag, user info, user id and avatar mask take the logged-in
        // visibility. Each arrow and the login button take the logged-out visibility, so the rows
        // show either a value or an arrow.
        if ((dirtyFlags & 0x12000004L) != 0L) {
            this.ivHeaderTag.setVisibility(loggedInVisibility);
            this.llUserInfo.setVisibility(loggedInVisibility);
            this.tvNickname.setVisibility(loggedInVisibility);
            this.ivNicknameArrow.setVisibility(loggedOutVisibility);
            this.tvVipStatus.setVisibility(loggedInVisibility);
            this.ivVipStatusArrow.setVisibility(loggedOutVisibility);
            this.tvCoin.setVisibility(loggedInVisibility);
            this.ivCoinArrow.setVisibility(loggedOutVisibility);
            this.tvBalance.setVisibility(loggedInVisibility);
            this.ivBalanceArrow.setVisibility(loggedOutVisibility);
            this.tvLevel.setVisibility(loggedInVisibility);
            this.ivLevelArrow.setVisibility(loggedOutVisibility);
            this.tvDownload.setVisibility(loggedInVisibility);
            this.ivDownloadArrow.setVisibility(loggedOutVisibility);
            this.tvPrompt.setVisibility(loggedInVisibility);
            this.ivPromptArrow.setVisibility(loggedOutVisibility);
            this.tvName.setVisibility(loggedInVisibility);
            this.ivAvatarArrow.setVisibility(loggedOutVisibility);
            this.tvMessage.setVisibility(loggedInVisibility);
            this.ivMessageArrow.setVisibility(loggedOutVisibility);
            this.tvLogin.setVisibility(loggedOutVisibility);
            this.tvUserId.setVisibility(loggedInVisibility);
            this.vAvatarMask.setVisibility(loggedInVisibility);
        }
        if ((dirtyFlags & 0x12000008L) != 0L) {
            // Uses CommonBindingAdapter.setVisible with the boolean rather than a computed View
            // constant.
            CommonBindingAdapter.setVisible(this.rlEntrySecond, entrySecondVisible);
        }
        if ((dirtyFlags & 0x12000020L) != 0L) {
            TextViewBindingAdapter.setText(this.tvNickname, nicknameText);
        }
        if ((dirtyFlags & 0x12040000L) != 0L) {
            TextViewBindingAdapter.setText(this.tvVipStatus, vipStatusText);
        }
        if ((dirtyFlags & 0x12008000L) != 0L) {
            TextViewBindingAdapter.setText(this.tvCoin, coinText);
        }
        if ((dirtyFlags & 0x12400000L) != 0L) {
            TextViewBindingAdapter.setText(this.tvBalance, balanceText);
        }
        if ((dirtyFlags & 0x12001000L) != 0L) {
            TextViewBindingAdapter.setText(this.tvLevel, levelText);
        }
        if ((dirtyFlags & 0x12080000L) != 0L) {
            TextViewBindingAdapter.setText(this.tvDownload, downloadText);
        }
        // All member-type writes share one mask, so selection, VIP entry visibility, text colour,
        // subtitle, tips and card background always change together from the same memberType read.
        if (memberTypeDirty != 0L) {
            this.flVip.setSelected(memberType2);
            CommonBindingAdapter.setVisible(this.flVip, vipEntryVisible);
            this.tvMemberState.setTextColor(memberStateTextColor);
            this.tvVipSubtitle.setVisibility(vipSubtitleVisibility);
            this.llVipTips.setVisibility(vipTipsVisibility);
            ViewBindingAdapter.setBackground(this.rlMemberCard, memberCardBackground);
        }
        if ((dirtyFlags & 0x12000800L) != 0L) {
            TextViewBindingAdapter.setText(this.tvVipTitle, vipTitleText);
        }
        if ((dirtyFlags & 0x12020000L) != 0L) {
            TextViewBindingAdapter.setText(this.tvMemberState, memberStateText);
        }
        // Runs on a typeface change or a full rebind only. A new states object does not re-apply
        // the typeface.
        if (typefaceDirty != 0L) {
            CommonBindingAdapter.setTypeface(this.tvMemberState, typeface);
        }
        if ((dirtyFlags & 0x12000002L) != 0L) {
            TextViewBindingAdapter.setText(this.tvVipSubtitle, vipSubtitleText);
        }
        if ((dirtyFlags & 0x12000001L) != 0L) {
            TextViewBindingAdapter.setText(this.tvLoginTip, loginTipText);
        }
        if ((dirtyFlags & 0x13000000L) != 0L) {
            TextViewBindingAdapter.setText(this.tvPrompt, promptText);
        }
        if ((dirtyFlags & 0x12004000L) != 0L) {
            TextViewBindingAdapter.setText(this.tvName, nameText);
        }
        // ivAvatar is made visible or hidden first, and the image load is still requested with the
        // URL either way. The numeric arguments are passed to ImageBindingAdapter.loadImage as
        // they stand.
        if (avatarBindDirty != 0L) {
            this.ivAvatar.setVisibility(avatarVisibility);
            ImageBindingAdapter.loadImage(this.ivAvatar, avatarUrl, 120, 120, avatarPlaceholder, 0, 1, 60, true);
            this.ivDefaultAvatar.setVisibility(defaultAvatarVisibility);
        }
        if ((dirtyFlags & 0x12000200L) != 0L) {
            TextViewBindingAdapter.setText(this.tvMessage, messageText);
        }
        if ((dirtyFlags & 0x12100000L) != 0L) {
            TextViewBindingAdapter.setText(this.tvSecond, secondText);
        }
        if ((dirtyFlags & 0x12000010L) != 0L) {
            TextViewBindingAdapter.setText(this.tvFirst, firstText);
        }
        // Card visibility comes from its own field, separate from the member-type styling written
        // above, so the card can be styled while hidden.
        if ((dirtyFlags & 0x12000040L) != 0L) {
            CommonBindingAdapter.setVisible(this.rlMemberCard, memberCardVisible);
        }
        if ((dirtyFlags & 0x12000400L) != 0L) {
            this.flBannerBadge.setVisibility(bannerBadgeVisibility);
        }
        if ((dirtyFlags & 0x12002000L) != 0L) {
            TextViewBindingAdapter.setText(this.tvBannerBadge, bannerBadgeText);
        }
        // The tool row's visibility is written only when slot 8, the states object or a full
        // rebind marks it dirty.
        if ((dirtyFlags & 0x12000100L) != 0L) {
            CommonBindingAdapter.setVisible(this.llToolRow, toolRowVisible);
        }
        if ((dirtyFlags & 0x12200000L) != 0L) {
            TextViewBindingAdapter.setText(this.tvUserName, userNameText);
        }
        // The last write of the pass. The user id text is set regardless of login state, while its
        // visibility follows the logged-in flag set earlier.
        if ((dirtyFlags & 0x12000080L) != 0L) {
            TextViewBindingAdapter.setText(this.tvUserId, userIdText);
        }
    }
}
