package com.zennora.reader.jinshu.module_reader;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zennora.reader.jinshu.module_reader.databinding.DownloadActivityPopBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.FragmentRankParentBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderActionGiveVipTipViewBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderActivityAudioReaderNewBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderActivityBookDetailBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderActivityBookReviewBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderActivityReviewDetailBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderActivityShortStoryBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderAdViewLayoutBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderAddShelfRemindBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderAudioEditPopBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderBookActivityBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderBookDetailVhBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderBookFragmentBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderBookMenuOldBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderBottomPopReaderCoverBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderBottomProgressBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderBougthCardItemBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderChapterBoughtPopViewBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderChapterBoughtViewBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderChapterEndAdBannerViewLayoutBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderChapterEndBookItemBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderChapterEndCommentBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderChapterEndListRecommendBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderChapterEndOneCommendBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderChapterEndRecommendNewBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderChapterEndRecommendViewLayoutBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderChapterListAdapterBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderChapterReviewBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderChapterReviewListBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderCloseCeRecommendPopupBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderComingSoonPopBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderCommentPopViewBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderCommentTipPopViewBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderCompleteNameAudioPopBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderCreateVoiceAskPopBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderDelAudioPopBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderDetailBottomBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderDetailCard1BindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderDetailCard2BindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderDetailCard3BindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderDetailCard4BindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderDetailHeaderBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderDialogAudioUnlockBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderDialogBookChapterListBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderDialogExperienceVipLayoutBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderDialogRewardJlbBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderDialogVipRenewLayoutBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderExperienceVipViewBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderFragmentBookDetailBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderFragmentShortStoryBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderGoldExchangeVipPopBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderItemChapterParagraphCommentHeadBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderItemCommentDialogMoreTitleBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderItemDetailMainBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderItemDetailTitleBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderItemDetailVhBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderItemReviewDetailEmptyVhBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderItemReviewEmptyVhBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderItemReviewVhBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderItemTitleVhBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderLastBookRecommendItemBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderLastPageActivityBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderLayoutItemBookVoiceListBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderLayoutItemManageVoiceListBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderLayoutItemMineVoiceBookBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderLayoutItemPageFinishRecommentBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderLayoutItemVoiceBookShelfBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderLayoutItemVoiceSearchResultBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderLayoutNoiseDetectionBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderLayoutPageFinishRecommentBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderLayoutVoiceSearchKeyWordItemBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderLeftWidgetMenuViewBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderLocalBookActivityBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderLocalBookFragmentBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderLocalBookMenuBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderLocalBottomProgressBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderLocalMoreBgLayoutBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderLocalSettingMoreLayoutBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderMoreBgItemBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderMoreBgLayoutBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderNoAdTipsBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderParagraphReviewBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderParagraphReviewListBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderParagraphReviewListInputBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderPlayThisPageBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderProtectEyeBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderPullMarkBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderPurenessFragmentBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderReNameAudioPopBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderReReviewPopupBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderRecommendTagBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderRenewalVipTipViewBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderReviewBottomPopupBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderReviewDetailHeaderBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderReviewDetailInputBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderReviewFeedbackPopupBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderReviewHeaderBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderReviewInputBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderReviewListInputBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderReviewPublishPopupBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderReviewReportPopupBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderReviewShieldPopupBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderRightMenuViewBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderRightMenuViewNewBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderSettingMoreLayoutBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderStepChapterTipBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderTestActivityModuleReaderMainBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderTestBookShelfItemBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderTingBookGuessLikeItemBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderViewGoldTaskBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderViewReviewExpandTextBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderVipCardBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ViewStarScoreBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's layout resource ids to their ViewDataBinding classes and maps root tags back
 * to layout ids. Four lists must agree for every layout: the LAYOUT_ constant, its put into
 * INTERNAL_LAYOUT_ID_LOOKUP, the case in the createBindingGroup method its number routes to, and
 * the tag string in InnerLayoutIdLookup. A layout that is in the lookup but has no case in its
 * group's switch makes getDataBinder return null instead of a binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids run from 1 to 114 with no gaps, in the ASCII order of the layout file names, so
   * "reader_ad_view_layout" comes before "reader_add_shelf_remind" because '_' sorts before 'd'.
   * The number decides which createBindingGroup method builds the binding, so renumbering can move
   * a layout into another group. These are compile-time constants, which is what lets them serve
   * as case labels below.
   */
  public static final int LAYOUT_DOWNLOADACTIVITYPOP = 1;

  public static final int LAYOUT_FRAGMENTRANKPARENT = 2;

  public static final int LAYOUT_READERACTIONGIVEVIPTIPVIEW = 3;

  public static final int LAYOUT_READERACTIVITYAUDIOREADERNEW = 4;

  public static final int LAYOUT_READERACTIVITYBOOKDETAIL = 5;

  public static final int LAYOUT_READERACTIVITYBOOKREVIEW = 6;

  public static final int LAYOUT_READERACTIVITYREVIEWDETAIL = 7;

  public static final int LAYOUT_READERACTIVITYSHORTSTORY = 8;

  public static final int LAYOUT_READERADVIEWLAYOUT = 9;

  public static final int LAYOUT_READERADDSHELFREMIND = 10;

  public static final int LAYOUT_READERAUDIOEDITPOP = 11;

  public static final int LAYOUT_READERBOOKACTIVITY = 12;

  public static final int LAYOUT_READERBOOKDETAILVH = 13;

  public static final int LAYOUT_READERBOOKFRAGMENT = 14;

  public static final int LAYOUT_READERBOOKMENUOLD = 15;

  public static final int LAYOUT_READERBOTTOMPOPREADERCOVER = 16;

  public static final int LAYOUT_READERBOTTOMPROGRESS = 17;

  public static final int LAYOUT_READERBOUGTHCARDITEM = 18;

  public static final int LAYOUT_READERCHAPTERBOUGHTPOPVIEW = 19;

  public static final int LAYOUT_READERCHAPTERBOUGHTVIEW = 20;

  public static final int LAYOUT_READERCHAPTERENDADBANNERVIEWLAYOUT = 21;

  public static final int LAYOUT_READERCHAPTERENDBOOKITEM = 22;

  public static final int LAYOUT_READERCHAPTERENDCOMMENT = 23;

  public static final int LAYOUT_READERCHAPTERENDLISTRECOMMEND = 24;

  public static final int LAYOUT_READERCHAPTERENDONECOMMEND = 25;

  public static final int LAYOUT_READERCHAPTERENDRECOMMENDNEW = 26;

  public static final int LAYOUT_READERCHAPTERENDRECOMMENDVIEWLAYOUT = 27;

  public static final int LAYOUT_READERCHAPTERLISTADAPTER = 28;

  public static final int LAYOUT_READERCHAPTERREVIEW = 29;

  public static final int LAYOUT_READERCHAPTERREVIEWLIST = 30;

  public static final int LAYOUT_READERCLOSECERECOMMENDPOPUP = 31;

  public static final int LAYOUT_READERCOMINGSOONPOP = 32;

  public static final int LAYOUT_READERCOMMENTPOPVIEW = 33;

  public static final int LAYOUT_READERCOMMENTTIPPOPVIEW = 34;

  public static final int LAYOUT_READERCOMPLETENAMEAUDIOPOP = 35;

  public static final int LAYOUT_READERCREATEVOICEASKPOP = 36;

  public static final int LAYOUT_READERDELAUDIOPOP = 37;

  public static final int LAYOUT_READERDETAILBOTTOM = 38;

  public static final int LAYOUT_READERDETAILCARD1 = 39;

  public static final int LAYOUT_READERDETAILCARD2 = 40;

  public static final int LAYOUT_READERDETAILCARD3 = 41;

  public static final int LAYOUT_READERDETAILCARD4 = 42;

  public static final int LAYOUT_READERDETAILHEADER = 43;

  public static final int LAYOUT_READERDIALOGAUDIOUNLOCK = 44;

  public static final int LAYOUT_READERDIALOGBOOKCHAPTERLIST = 45;

  public static final int LAYOUT_READERDIALOGEXPERIENCEVIPLAYOUT = 46;

  public static final int LAYOUT_READERDIALOGREWARDJLB = 47;

  public static final int LAYOUT_READERDIALOGVIPRENEWLAYOUT = 48;

  public static final int LAYOUT_READEREXPERIENCEVIPVIEW = 49;

  /**
   * Id 50 is the last one built by createBindingGroup1, since (50 - 1) / 50 = 0.
   */
  public static final int LAYOUT_READERFRAGMENTBOOKDETAIL = 50;

  /**
   * Id 51 is the first one built by createBindingGroup2, since (51 - 1) / 50 = 1.
   */
  public static final int LAYOUT_READERFRAGMENTSHORTSTORY = 51;

  public static final int LAYOUT_READERGOLDEXCHANGEVIPPOP = 52;

  public static final int LAYOUT_READERITEMCHAPTERPARAGRAPHCOMMENTHEAD = 53;

  public static final int LAYOUT_READERITEMCOMMENTDIALOGMORETITLE = 54;

  public static final int LAYOUT_READERITEMDETAILMAIN = 55;

  public static final int LAYOUT_READERITEMDETAILTITLE = 56;

  public static final int LAYOUT_READERITEMDETAILVH = 57;

  public static final int LAYOUT_READERITEMREVIEWDETAILEMPTYVH = 58;

  public static final int LAYOUT_READERITEMREVIEWEMPTYVH = 59;

  public static final int LAYOUT_READERITEMREVIEWVH = 60;

  public static final int LAYOUT_READERITEMTITLEVH = 61;

  public static final int LAYOUT_READERLASTBOOKRECOMMENDITEM = 62;

  public static final int LAYOUT_READERLASTPAGEACTIVITY = 63;

  public static final int LAYOUT_READERLAYOUTITEMBOOKVOICELIST = 64;

  public static final int LAYOUT_READERLAYOUTITEMMANAGEVOICELIST = 65;

  public static final int LAYOUT_READERLAYOUTITEMMINEVOICEBOOK = 66;

  public static final int LAYOUT_READERLAYOUTITEMPAGEFINISHRECOMMENT = 67;

  public static final int LAYOUT_READERLAYOUTITEMVOICEBOOKSHELF = 68;

  public static final int LAYOUT_READERLAYOUTITEMVOICESEARCHRESULT = 69;

  public static final int LAYOUT_READERLAYOUTNOISEDETECTION = 70;

  public static final int LAYOUT_READERLAYOUTPAGEFINISHRECOMMENT = 71;

  public static final int LAYOUT_READERLAYOUTVOICESEARCHKEYWORDITEM = 72;

  public static final int LAYOUT_READERLEFTWIDGETMENUVIEW = 73;

  public static final int LAYOUT_READERLOCALBOOKACTIVITY = 74;

  public static final int LAYOUT_READERLOCALBOOKFRAGMENT = 75;

  public static final int LAYOUT_READERLOCALBOOKMENU = 76;

  public static final int LAYOUT_READERLOCALBOTTOMPROGRESS = 77;

  public static final int LAYOUT_READERLOCALMOREBGLAYOUT = 78;

  public static final int LAYOUT_READERLOCALSETTINGMORELAYOUT = 79;

  public static final int LAYOUT_READERMOREBGITEM = 80;

  public static final int LAYOUT_READERMOREBGLAYOUT = 81;

  public static final int LAYOUT_READERNOADTIPS = 82;

  public static final int LAYOUT_READERPARAGRAPHREVIEW = 83;

  public static final int LAYOUT_READERPARAGRAPHREVIEWLIST = 84;

  public static final int LAYOUT_READERPARAGRAPHREVIEWLISTINPUT = 85;

  public static final int LAYOUT_READERPLAYTHISPAGE = 86;

  public static final int LAYOUT_READERPROTECTEYE = 87;

  public static final int LAYOUT_READERPULLMARK = 88;

  public static final int LAYOUT_READERPURENESSFRAGMENT = 89;

  public static final int LAYOUT_READERRENAMEAUDIOPOP = 90;

  public static final int LAYOUT_READERREREVIEWPOPUP = 91;

  public static final int LAYOUT_READERRECOMMENDTAG = 92;

  public static final int LAYOUT_READERRENEWALVIPTIPVIEW = 93;

  public static final int LAYOUT_READERREVIEWBOTTOMPOPUP = 94;

  public static final int LAYOUT_READERREVIEWDETAILHEADER = 95;

  public static final int LAYOUT_READERREVIEWDETAILINPUT = 96;

  public static final int LAYOUT_READERREVIEWFEEDBACKPOPUP = 97;

  public static final int LAYOUT_READERREVIEWHEADER = 98;

  public static final int LAYOUT_READERREVIEWINPUT = 99;

  /**
   * Id 100 is the last one built by createBindingGroup2, since (100 - 1) / 50 = 1.
   */
  public static final int LAYOUT_READERREVIEWLISTINPUT = 100;

  /**
   * Id 101 is the first one built by createBindingGroup3, since (101 - 1) / 50 = 2.
   */
  public static final int LAYOUT_READERREVIEWPUBLISHPOPUP = 101;

  public static final int LAYOUT_READERREVIEWREPORTPOPUP = 102;

  public static final int LAYOUT_READERREVIEWSHIELDPOPUP = 103;

  public static final int LAYOUT_READERRIGHTMENUVIEW = 104;

  public static final int LAYOUT_READERRIGHTMENUVIEWNEW = 105;

  public static final int LAYOUT_READERSETTINGMORELAYOUT = 106;

  public static final int LAYOUT_READERSTEPCHAPTERTIP = 107;

  public static final int LAYOUT_READERTESTACTIVITYMODULEREADERMAIN = 108;

  public static final int LAYOUT_READERTESTBOOKSHELFITEM = 109;

  public static final int LAYOUT_READERTINGBOOKGUESSLIKEITEM = 110;

  public static final int LAYOUT_READERVIEWGOLDTASK = 111;

  public static final int LAYOUT_READERVIEWREVIEWEXPANDTEXT = 112;

  public static final int LAYOUT_READERVIPCARD = 113;

  /**
   * Id 114 is the highest internal id and equals the number of layouts; the same 114 is passed as
   * the initial capacity of both lookup tables. The third group covers ids up to 150, and id 151
   * would produce a group index with no method behind it.
   */
  public static final int LAYOUT_VIEWSTARSCORE = 114;

  /**
   * Keys are R.layout resource ids and values are the LAYOUT_ constants above. The 114 is only an
   * initial capacity, and SparseIntArray grows as needed, so adding a layout without changing this
   * number still works. Lookups are binary searches over keys kept in sorted order, so the order
   * of the put calls below does not affect the results.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(114);

  static {
    // The static block fills the table when the class is first loaded, so the table is complete
    // before any getDataBinder call can use it. The bare R here is
    // com.zennora.reader.jinshu.module_reader.R, the same class that InnerLayoutIdLookup names in
    // full. A second put with the same key would overwrite the first value.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.download_activity_pop, LAYOUT_DOWNLOADACTIVITYPOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rank_parent, LAYOUT_FRAGMENTRANKPARENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_action_give_vip_tip_view, LAYOUT_READERACTIONGIVEVIPTIPVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_activity_audio_reader_new, LAYOUT_READERACTIVITYAUDIOREADERNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_activity_book_detail, LAYOUT_READERACTIVITYBOOKDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_activity_book_review, LAYOUT_READERACTIVITYBOOKREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_activity_review_detail, LAYOUT_READERACTIVITYREVIEWDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_activity_short_story, LAYOUT_READERACTIVITYSHORTSTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_ad_view_layout, LAYOUT_READERADVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_add_shelf_remind, LAYOUT_READERADDSHELFREMIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_audio_edit_pop, LAYOUT_READERAUDIOEDITPOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_book_activity, LAYOUT_READERBOOKACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_book_detail_vh, LAYOUT_READERBOOKDETAILVH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_book_fragment, LAYOUT_READERBOOKFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_book_menu_old, LAYOUT_READERBOOKMENUOLD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_bottom_pop_reader_cover, LAYOUT_READERBOTTOMPOPREADERCOVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_bottom_progress, LAYOUT_READERBOTTOMPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_bougth_card_item, LAYOUT_READERBOUGTHCARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_chapter_bought_pop_view, LAYOUT_READERCHAPTERBOUGHTPOPVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_chapter_bought_view, LAYOUT_READERCHAPTERBOUGHTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_chapter_end_ad_banner_view_layout, LAYOUT_READERCHAPTERENDADBANNERVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_chapter_end_book_item, LAYOUT_READERCHAPTERENDBOOKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_chapter_end_comment, LAYOUT_READERCHAPTERENDCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_chapter_end_list_recommend, LAYOUT_READERCHAPTERENDLISTRECOMMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_chapter_end_one_commend, LAYOUT_READERCHAPTERENDONECOMMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_chapter_end_recommend_new, LAYOUT_READERCHAPTERENDRECOMMENDNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_chapter_end_recommend_view_layout, LAYOUT_READERCHAPTERENDRECOMMENDVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_chapter_list_adapter, LAYOUT_READERCHAPTERLISTADAPTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_chapter_review, LAYOUT_READERCHAPTERREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_chapter_review_list, LAYOUT_READERCHAPTERREVIEWLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_close_ce_recommend_popup, LAYOUT_READERCLOSECERECOMMENDPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_coming_soon_pop, LAYOUT_READERCOMINGSOONPOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_comment_pop_view, LAYOUT_READERCOMMENTPOPVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_comment_tip_pop_view, LAYOUT_READERCOMMENTTIPPOPVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_complete_name_audio_pop, LAYOUT_READERCOMPLETENAMEAUDIOPOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_create_voice_ask_pop, LAYOUT_READERCREATEVOICEASKPOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_del_audio_pop, LAYOUT_READERDELAUDIOPOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_detail_bottom, LAYOUT_READERDETAILBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_detail_card_1, LAYOUT_READERDETAILCARD1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_detail_card_2, LAYOUT_READERDETAILCARD2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_detail_card_3, LAYOUT_READERDETAILCARD3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_detail_card_4, LAYOUT_READERDETAILCARD4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_detail_header, LAYOUT_READERDETAILHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_dialog_audio_unlock, LAYOUT_READERDIALOGAUDIOUNLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_dialog_book_chapter_list, LAYOUT_READERDIALOGBOOKCHAPTERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_dialog_experience_vip_layout, LAYOUT_READERDIALOGEXPERIENCEVIPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_dialog_reward_jlb, LAYOUT_READERDIALOGREWARDJLB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_dialog_vip_renew_layout, LAYOUT_READERDIALOGVIPRENEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_experience_vip_view, LAYOUT_READEREXPERIENCEVIPVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_fragment_book_detail, LAYOUT_READERFRAGMENTBOOKDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_fragment_short_story, LAYOUT_READERFRAGMENTSHORTSTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_gold_exchange_vip_pop, LAYOUT_READERGOLDEXCHANGEVIPPOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_item_chapter_paragraph_comment_head, LAYOUT_READERITEMCHAPTERPARAGRAPHCOMMENTHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_item_comment_dialog_more_title, LAYOUT_READERITEMCOMMENTDIALOGMORETITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_item_detail_main, LAYOUT_READERITEMDETAILMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_item_detail_title, LAYOUT_READERITEMDETAILTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_item_detail_vh, LAYOUT_READERITEMDETAILVH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_item_review_detail_empty_vh, LAYOUT_READERITEMREVIEWDETAILEMPTYVH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_item_review_empty_vh, LAYOUT_READERITEMREVIEWEMPTYVH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_item_review_vh, LAYOUT_READERITEMREVIEWVH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_item_title_vh, LAYOUT_READERITEMTITLEVH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_last_book_recommend_item, LAYOUT_READERLASTBOOKRECOMMENDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_last_page_activity, LAYOUT_READERLASTPAGEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_layout_item_book_voice_list, LAYOUT_READERLAYOUTITEMBOOKVOICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_layout_item_manage_voice_list, LAYOUT_READERLAYOUTITEMMANAGEVOICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_layout_item_mine_voice_book, LAYOUT_READERLAYOUTITEMMINEVOICEBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_layout_item_page_finish_recomment, LAYOUT_READERLAYOUTITEMPAGEFINISHRECOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_layout_item_voice_book_shelf, LAYOUT_READERLAYOUTITEMVOICEBOOKSHELF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_layout_item_voice_search_result, LAYOUT_READERLAYOUTITEMVOICESEARCHRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_layout_noise_detection, LAYOUT_READERLAYOUTNOISEDETECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_layout_page_finish_recomment, LAYOUT_READERLAYOUTPAGEFINISHRECOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_layout_voice_search_key_word_item, LAYOUT_READERLAYOUTVOICESEARCHKEYWORDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_left_widget_menu_view, LAYOUT_READERLEFTWIDGETMENUVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_local_book_activity, LAYOUT_READERLOCALBOOKACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_local_book_fragment, LAYOUT_READERLOCALBOOKFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_local_book_menu, LAYOUT_READERLOCALBOOKMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_local_bottom_progress, LAYOUT_READERLOCALBOTTOMPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_local_more_bg_layout, LAYOUT_READERLOCALMOREBGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_local_setting_more_layout, LAYOUT_READERLOCALSETTINGMORELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_more_bg_item, LAYOUT_READERMOREBGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_more_bg_layout, LAYOUT_READERMOREBGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_no_ad_tips, LAYOUT_READERNOADTIPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_paragraph_review, LAYOUT_READERPARAGRAPHREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_paragraph_review_list, LAYOUT_READERPARAGRAPHREVIEWLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_paragraph_review_list_input, LAYOUT_READERPARAGRAPHREVIEWLISTINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_play_this_page, LAYOUT_READERPLAYTHISPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_protect_eye, LAYOUT_READERPROTECTEYE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_pull_mark, LAYOUT_READERPULLMARK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_pureness_fragment, LAYOUT_READERPURENESSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_re_name_audio_pop, LAYOUT_READERRENAMEAUDIOPOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_re_review_popup, LAYOUT_READERREREVIEWPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_recommend_tag, LAYOUT_READERRECOMMENDTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_renewal_vip_tip_view, LAYOUT_READERRENEWALVIPTIPVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_review_bottom_popup, LAYOUT_READERREVIEWBOTTOMPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_review_detail_header, LAYOUT_READERREVIEWDETAILHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_review_detail_input, LAYOUT_READERREVIEWDETAILINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_review_feedback_popup, LAYOUT_READERREVIEWFEEDBACKPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_review_header, LAYOUT_READERREVIEWHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_review_input, LAYOUT_READERREVIEWINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_review_list_input, LAYOUT_READERREVIEWLISTINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_review_publish_popup, LAYOUT_READERREVIEWPUBLISHPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_review_report_popup, LAYOUT_READERREVIEWREPORTPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_review_shield_popup, LAYOUT_READERREVIEWSHIELDPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_right_menu_view, LAYOUT_READERRIGHTMENUVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_right_menu_view_new, LAYOUT_READERRIGHTMENUVIEWNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_setting_more_layout, LAYOUT_READERSETTINGMORELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_step_chapter_tip, LAYOUT_READERSTEPCHAPTERTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_test_activity_module_reader_main, LAYOUT_READERTESTACTIVITYMODULEREADERMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_test_book_shelf_item, LAYOUT_READERTESTBOOKSHELFITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_ting_book_guess_like_item, LAYOUT_READERTINGBOOKGUESSLIKEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_view_gold_task, LAYOUT_READERVIEWGOLDTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_view_review_expand_text, LAYOUT_READERVIEWREVIEWEXPANDTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_vip_card, LAYOUT_READERVIPCARD);
    // Last put, internal id 114. The table now has exactly one entry for each LAYOUT_ constant.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_star_score, LAYOUT_VIEWSTARSCORE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key that was never put, which is why internal ids start
    // at 1. A result of 0 means the layout id belongs to no layout in this module, and the method
    // then returns null instead of throwing. Every internal id must stay above 0, or that layout
    // could not be told apart from a miss.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only layouts registered in INTERNAL_LAYOUT_ID_LOOKUP reach the tag check. An unknown layout
    // id returns null without reading the tag, so an untagged view is accepted for a layout this
    // module does not own.
    if(localizedLayoutId > 0) {
      // The tag is read once and the same object is passed to the group method, so the null check
      // above and the string comparison in the case both apply to one value.
      final Object tag = view.getTag();
      // A known layout whose root view carries no tag cannot be matched to a binding class, so it
      // fails here with a RuntimeException before any group method runs. Because of this check the
      // group methods never receive a null tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Bindings are split into groups of 50 internal ids per method
      int id = (localizedLayoutId - 1) / 50;
      // The group index is (localizedLayoutId - 1) / 50 in integer division, so ids 1 to 50 give
      // 0, ids 51 to 100 give 1 and ids 101 to 114 give 2. For example, id 50 gives 49 / 50 = 0
      // and goes to createBindingGroup1, and id 51 gives 50 / 50 = 1 and goes to
      // createBindingGroup2. An id of 151 or more would give 3, which has no case here, so the
      // switch would fall through to the null return below with no error.
      switch(id) {
        case 0: {
          return createBindingGroup1(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return createBindingGroup2(component, view, localizedLayoutId, tag);
        }
        case 2: {
          return createBindingGroup3(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Returned for any layout id that is not in INTERNAL_LAYOUT_ID_LOOKUP. For a registered id it
    // is also returned if the group index has no case, which cannot happen while the highest id is
    // 114.
    return null;
  }

  /**
   * Builds bindings for internal ids 1 to 50. getDataBinder has already checked that tag is not
   * null and that internalId falls in this range.
   */
  public final ViewDataBinding createBindingGroup1(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      // Each accepted tag is "layout/" plus the layout file name plus "_0", and only that exact
      // string is accepted for the layout. The same string is this layout's key in
      // InnerLayoutIdLookup, so a change in one place has to be made in the other as well.
      case  LAYOUT_DOWNLOADACTIVITYPOP: {
        // The string literal is the receiver of equals, so a tag that is not a String compares
        // false and ends in the IllegalArgumentException below instead of a ClassCastException.
        // Null cannot reach this point because getDataBinder rejects it first.
        if ("layout/download_activity_pop_0".equals(tag)) {
          return new DownloadActivityPopBindingImpl(component, view);
        }
        // This throw means the layout id matched but the root tag did not. The message includes
        // the received tag, so a view that reached this layout id with some other tag can be
        // traced. Every case in the three group methods follows the same pattern: match and
        // construct, or throw.
        throw new IllegalArgumentException("The tag for download_activity_pop is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRANKPARENT: {
        if ("layout/fragment_rank_parent_0".equals(tag)) {
          return new FragmentRankParentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_rank_parent is invalid. Received: " + tag);
      }
      case  LAYOUT_READERACTIONGIVEVIPTIPVIEW: {
        if ("layout/reader_action_give_vip_tip_view_0".equals(tag)) {
          return new ReaderActionGiveVipTipViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_action_give_vip_tip_view is invalid. Received: " + tag);
      }
      case  LAYOUT_READERACTIVITYAUDIOREADERNEW: {
        if ("layout/reader_activity_audio_reader_new_0".equals(tag)) {
          return new ReaderActivityAudioReaderNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_activity_audio_reader_new is invalid. Received: " + tag);
      }
      case  LAYOUT_READERACTIVITYBOOKDETAIL: {
        if ("layout/reader_activity_book_detail_0".equals(tag)) {
          return new ReaderActivityBookDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_activity_book_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_READERACTIVITYBOOKREVIEW: {
        if ("layout/reader_activity_book_review_0".equals(tag)) {
          return new ReaderActivityBookReviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_activity_book_review is invalid. Received: " + tag);
      }
      case  LAYOUT_READERACTIVITYREVIEWDETAIL: {
        if ("layout/reader_activity_review_detail_0".equals(tag)) {
          return new ReaderActivityReviewDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_activity_review_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_READERACTIVITYSHORTSTORY: {
        if ("layout/reader_activity_short_story_0".equals(tag)) {
          return new ReaderActivityShortStoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_activity_short_story is invalid. Received: " + tag);
      }
      case  LAYOUT_READERADVIEWLAYOUT: {
        if ("layout/reader_ad_view_layout_0".equals(tag)) {
          return new ReaderAdViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_ad_view_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_READERADDSHELFREMIND: {
        if ("layout/reader_add_shelf_remind_0".equals(tag)) {
          return new ReaderAddShelfRemindBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_add_shelf_remind is invalid. Received: " + tag);
      }
      case  LAYOUT_READERAUDIOEDITPOP: {
        if ("layout/reader_audio_edit_pop_0".equals(tag)) {
          return new ReaderAudioEditPopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_audio_edit_pop is invalid. Received: " + tag);
      }
      case  LAYOUT_READERBOOKACTIVITY: {
        if ("layout/reader_book_activity_0".equals(tag)) {
          return new ReaderBookActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_book_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_READERBOOKDETAILVH: {
        if ("layout/reader_book_detail_vh_0".equals(tag)) {
          return new ReaderBookDetailVhBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_book_detail_vh is invalid. Received: " + tag);
      }
      case  LAYOUT_READERBOOKFRAGMENT: {
        if ("layout/reader_book_fragment_0".equals(tag)) {
          return new ReaderBookFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_book_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_READERBOOKMENUOLD: {
        if ("layout/reader_book_menu_old_0".equals(tag)) {
          return new ReaderBookMenuOldBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_book_menu_old is invalid. Received: " + tag);
      }
      case  LAYOUT_READERBOTTOMPOPREADERCOVER: {
        if ("layout/reader_bottom_pop_reader_cover_0".equals(tag)) {
          return new ReaderBottomPopReaderCoverBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_bottom_pop_reader_cover is invalid. Received: " + tag);
      }
      case  LAYOUT_READERBOTTOMPROGRESS: {
        if ("layout/reader_bottom_progress_0".equals(tag)) {
          return new ReaderBottomProgressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_bottom_progress is invalid. Received: " + tag);
      }
      case  LAYOUT_READERBOUGTHCARDITEM: {
        if ("layout/reader_bougth_card_item_0".equals(tag)) {
          return new ReaderBougthCardItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_bougth_card_item is invalid. Received: " + tag);
      }
      case  LAYOUT_READERCHAPTERBOUGHTPOPVIEW: {
        if ("layout/reader_chapter_bought_pop_view_0".equals(tag)) {
          return new ReaderChapterBoughtPopViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_chapter_bought_pop_view is invalid. Received: " + tag);
      }
      case  LAYOUT_READERCHAPTERBOUGHTVIEW: {
        if ("layout/reader_chapter_bought_view_0".equals(tag)) {
          return new ReaderChapterBoughtViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_chapter_bought_view is invalid. Received: " + tag);
      }
      case  LAYOUT_READERCHAPTERENDADBANNERVIEWLAYOUT: {
        if ("layout/reader_chapter_end_ad_banner_view_layout_0".equals(tag)) {
          return new ReaderChapterEndAdBannerViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_chapter_end_ad_banner_view_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_READERCHAPTERENDBOOKITEM: {
        if ("layout/reader_chapter_end_book_item_0".equals(tag)) {
          return new ReaderChapterEndBookItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_chapter_end_book_item is invalid. Received: " + tag);
      }
      case  LAYOUT_READERCHAPTERENDCOMMENT: {
        if ("layout/reader_chapter_end_comment_0".equals(tag)) {
          return new ReaderChapterEndCommentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_chapter_end_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_READERCHAPTERENDLISTRECOMMEND: {
        if ("layout/reader_chapter_end_list_recommend_0".equals(tag)) {
          return new ReaderChapterEndListRecommendBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_chapter_end_list_recommend is invalid. Received: " + tag);
      }
      case  LAYOUT_READERCHAPTERENDONECOMMEND: {
        if ("layout/reader_chapter_end_one_commend_0".equals(tag)) {
          return new ReaderChapterEndOneCommendBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_chapter_end_one_commend is invalid. Received: " + tag);
      }
      case  LAYOUT_READERCHAPTERENDRECOMMENDNEW: {
        if ("layout/reader_chapter_end_recommend_new_0".equals(tag)) {
          return new ReaderChapterEndRecommendNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_chapter_end_recommend_new is invalid. Received: " + tag);
      }
      case  LAYOUT_READERCHAPTERENDRECOMMENDVIEWLAYOUT: {
        if ("layout/reader_chapter_end_recommend_view_layout_0".equals(tag)) {
          return new ReaderChapterEndRecommendViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_chapter_end_recommend_view_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_READERCHAPTERLISTADAPTER: {
        if ("layout/reader_chapter_list_adapter_0".equals(tag)) {
          return new ReaderChapterListAdapterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_chapter_list_adapter is invalid. Received: " + tag);
      }
      case  LAYOUT_READERCHAPTERREVIEW: {
        if ("layout/reader_chapter_review_0".equals(tag)) {
          return new ReaderChapterReviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_chapter_review is invalid. Received: " + tag);
      }
      case  LAYOUT_READERCHAPTERREVIEWLIST: {
        if ("layout/reader_chapter_review_list_0".equals(tag)) {
          return new ReaderChapterReviewListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_chapter_review_list is invalid. Received: " + tag);
      }
      case  LAYOUT_READERCLOSECERECOMMENDPOPUP: {
        if ("layout/reader_close_ce_recommend_popup_0".equals(tag)) {
          return new ReaderCloseCeRecommendPopupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_close_ce_recommend_popup is invalid. Received: " + tag);
      }
      case  LAYOUT_READERCOMINGSOONPOP: {
        if ("layout/reader_coming_soon_pop_0".equals(tag)) {
          return new ReaderComingSoonPopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_coming_soon_pop is invalid. Received: " + tag);
      }
      case  LAYOUT_READERCOMMENTPOPVIEW: {
        if ("layout/reader_comment_pop_view_0".equals(tag)) {
          return new ReaderCommentPopViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_comment_pop_view is invalid. Received: " + tag);
      }
      case  LAYOUT_READERCOMMENTTIPPOPVIEW: {
        if ("layout/reader_comment_tip_pop_view_0".equals(tag)) {
          return new ReaderCommentTipPopViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_comment_tip_pop_view is invalid. Received: " + tag);
      }
      case  LAYOUT_READERCOMPLETENAMEAUDIOPOP: {
        if ("layout/reader_complete_name_audio_pop_0".equals(tag)) {
          return new ReaderCompleteNameAudioPopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_complete_name_audio_pop is invalid. Received: " + tag);
      }
      case  LAYOUT_READERCREATEVOICEASKPOP: {
        if ("layout/reader_create_voice_ask_pop_0".equals(tag)) {
          return new ReaderCreateVoiceAskPopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_create_voice_ask_pop is invalid. Received: " + tag);
      }
      case  LAYOUT_READERDELAUDIOPOP: {
        if ("layout/reader_del_audio_pop_0".equals(tag)) {
          return new ReaderDelAudioPopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_del_audio_pop is invalid. Received: " + tag);
      }
      case  LAYOUT_READERDETAILBOTTOM: {
        if ("layout/reader_detail_bottom_0".equals(tag)) {
          return new ReaderDetailBottomBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_detail_bottom is invalid. Received: " + tag);
      }
      // The layout name itself ends in _1, so this tag is reader_detail_card_1 followed by the _0
      // that every tag in this class carries. The digit before _0 is part of the name, and the
      // same holds for cards 2 to 4.
      case  LAYOUT_READERDETAILCARD1: {
        if ("layout/reader_detail_card_1_0".equals(tag)) {
          return new ReaderDetailCard1BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_detail_card_1 is invalid. Received: " + tag);
      }
      case  LAYOUT_READERDETAILCARD2: {
        if ("layout/reader_detail_card_2_0".equals(tag)) {
          return new ReaderDetailCard2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_detail_card_2 is invalid. Received: " + tag);
      }
      case  LAYOUT_READERDETAILCARD3: {
        if ("layout/reader_detail_card_3_0".equals(tag)) {
          return new ReaderDetailCard3BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_detail_card_3 is invalid. Received: " + tag);
      }
      case  LAYOUT_READERDETAILCARD4: {
        if ("layout/reader_detail_card_4_0".equals(tag)) {
          return new ReaderDetailCard4BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_detail_card_4 is invalid. Received: " + tag);
      }
      case  LAYOUT_READERDETAILHEADER: {
        if ("layout/reader_detail_header_0".equals(tag)) {
          return new ReaderDetailHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_detail_header is invalid. Received: " + tag);
      }
      case  LAYOUT_READERDIALOGAUDIOUNLOCK: {
        if ("layout/reader_dialog_audio_unlock_0".equals(tag)) {
          return new ReaderDialogAudioUnlockBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_dialog_audio_unlock is invalid. Received: " + tag);
      }
      case  LAYOUT_READERDIALOGBOOKCHAPTERLIST: {
        if ("layout/reader_dialog_book_chapter_list_0".equals(tag)) {
          return new ReaderDialogBookChapterListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_dialog_book_chapter_list is invalid. Received: " + tag);
      }
      case  LAYOUT_READERDIALOGEXPERIENCEVIPLAYOUT: {
        if ("layout/reader_dialog_experience_vip_layout_0".equals(tag)) {
          return new ReaderDialogExperienceVipLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_dialog_experience_vip_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_READERDIALOGREWARDJLB: {
        if ("layout/reader_dialog_reward_jlb_0".equals(tag)) {
          return new ReaderDialogRewardJlbBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_dialog_reward_jlb is invalid. Received: " + tag);
      }
      case  LAYOUT_READERDIALOGVIPRENEWLAYOUT: {
        if ("layout/reader_dialog_vip_renew_layout_0".equals(tag)) {
          return new ReaderDialogVipRenewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_dialog_vip_renew_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_READEREXPERIENCEVIPVIEW: {
        if ("layout/reader_experience_vip_view_0".equals(tag)) {
          return new ReaderExperienceVipViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_experience_vip_view is invalid. Received: " + tag);
      }
      // Id 50 is the last case in this group; ids after it are in createBindingGroup2.
      case  LAYOUT_READERFRAGMENTBOOKDETAIL: {
        if ("layout/reader_fragment_book_detail_0".equals(tag)) {
          return new ReaderFragmentBookDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_fragment_book_detail is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId is outside 1 to 50. getDataBinder never passes such an id, so a
    // null from here comes only from a direct call with an id from another group.
    return null;
  }

  /**
   * Builds bindings for internal ids 51 to 100, with the same preconditions as
   * createBindingGroup1: tag not null and internalId in range.
   */
  public final ViewDataBinding createBindingGroup2(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      // Id 51 is the first case in this group.
      case  LAYOUT_READERFRAGMENTSHORTSTORY: {
        if ("layout/reader_fragment_short_story_0".equals(tag)) {
          return new ReaderFragmentShortStoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_fragment_short_story is invalid. Received: " + tag);
      }
      case  LAYOUT_READERGOLDEXCHANGEVIPPOP: {
        if ("layout/reader_gold_exchange_vip_pop_0".equals(tag)) {
          return new ReaderGoldExchangeVipPopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_gold_exchange_vip_pop is invalid. Received: " + tag);
      }
      case  LAYOUT_READERITEMCHAPTERPARAGRAPHCOMMENTHEAD: {
        if ("layout/reader_item_chapter_paragraph_comment_head_0".equals(tag)) {
          return new ReaderItemChapterParagraphCommentHeadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_item_chapter_paragraph_comment_head is invalid. Received: " + tag);
      }
      case  LAYOUT_READERITEMCOMMENTDIALOGMORETITLE: {
        if ("layout/reader_item_comment_dialog_more_title_0".equals(tag)) {
          return new ReaderItemCommentDialogMoreTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_item_comment_dialog_more_title is invalid. Received: " + tag);
      }
      case  LAYOUT_READERITEMDETAILMAIN: {
        if ("layout/reader_item_detail_main_0".equals(tag)) {
          return new ReaderItemDetailMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_item_detail_main is invalid. Received: " + tag);
      }
      case  LAYOUT_READERITEMDETAILTITLE: {
        if ("layout/reader_item_detail_title_0".equals(tag)) {
          return new ReaderItemDetailTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_item_detail_title is invalid. Received: " + tag);
      }
      case  LAYOUT_READERITEMDETAILVH: {
        if ("layout/reader_item_detail_vh_0".equals(tag)) {
          return new ReaderItemDetailVhBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_item_detail_vh is invalid. Received: " + tag);
      }
      case  LAYOUT_READERITEMREVIEWDETAILEMPTYVH: {
        if ("layout/reader_item_review_detail_empty_vh_0".equals(tag)) {
          return new ReaderItemReviewDetailEmptyVhBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_item_review_detail_empty_vh is invalid. Received: " + tag);
      }
      case  LAYOUT_READERITEMREVIEWEMPTYVH: {
        if ("layout/reader_item_review_empty_vh_0".equals(tag)) {
          return new ReaderItemReviewEmptyVhBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_item_review_empty_vh is invalid. Received: " + tag);
      }
      case  LAYOUT_READERITEMREVIEWVH: {
        if ("layout/reader_item_review_vh_0".equals(tag)) {
          return new ReaderItemReviewVhBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_item_review_vh is invalid. Received: " + tag);
      }
      case  LAYOUT_READERITEMTITLEVH: {
        if ("layout/reader_item_title_vh_0".equals(tag)) {
          return new ReaderItemTitleVhBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_item_title_vh is invalid. Received: " + tag);
      }
      case  LAYOUT_READERLASTBOOKRECOMMENDITEM: {
        if ("layout/reader_last_book_recommend_item_0".equals(tag)) {
          return new ReaderLastBookRecommendItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_last_book_recommend_item is invalid. Received: " + tag);
      }
      case  LAYOUT_READERLASTPAGEACTIVITY: {
        if ("layout/reader_last_page_activity_0".equals(tag)) {
          return new ReaderLastPageActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_last_page_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_READERLAYOUTITEMBOOKVOICELIST: {
        if ("layout/reader_layout_item_book_voice_list_0".equals(tag)) {
          return new ReaderLayoutItemBookVoiceListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_layout_item_book_voice_list is invalid. Received: " + tag);
      }
      case  LAYOUT_READERLAYOUTITEMMANAGEVOICELIST: {
        if ("layout/reader_layout_item_manage_voice_list_0".equals(tag)) {
          return new ReaderLayoutItemManageVoiceListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_layout_item_manage_voice_list is invalid. Received: " + tag);
      }
      case  LAYOUT_READERLAYOUTITEMMINEVOICEBOOK: {
        if ("layout/reader_layout_item_mine_voice_book_0".equals(tag)) {
          return new ReaderLayoutItemMineVoiceBookBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_layout_item_mine_voice_book is invalid. Received: " + tag);
      }
      case  LAYOUT_READERLAYOUTITEMPAGEFINISHRECOMMENT: {
        if ("layout/reader_layout_item_page_finish_recomment_0".equals(tag)) {
          return new ReaderLayoutItemPageFinishRecommentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_layout_item_page_finish_recomment is invalid. Received: " + tag);
      }
      case  LAYOUT_READERLAYOUTITEMVOICEBOOKSHELF: {
        if ("layout/reader_layout_item_voice_book_shelf_0".equals(tag)) {
          return new ReaderLayoutItemVoiceBookShelfBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_layout_item_voice_book_shelf is invalid. Received: " + tag);
      }
      case  LAYOUT_READERLAYOUTITEMVOICESEARCHRESULT: {
        if ("layout/reader_layout_item_voice_search_result_0".equals(tag)) {
          return new ReaderLayoutItemVoiceSearchResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_layout_item_voice_search_result is invalid. Received: " + tag);
      }
      case  LAYOUT_READERLAYOUTNOISEDETECTION: {
        if ("layout/reader_layout_noise_detection_0".equals(tag)) {
          return new ReaderLayoutNoiseDetectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_layout_noise_detection is invalid. Received: " + tag);
      }
      case  LAYOUT_READERLAYOUTPAGEFINISHRECOMMENT: {
        if ("layout/reader_layout_page_finish_recomment_0".equals(tag)) {
          return new ReaderLayoutPageFinishRecommentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_layout_page_finish_recomment is invalid. Received: " + tag);
      }
      case  LAYOUT_READERLAYOUTVOICESEARCHKEYWORDITEM: {
        if ("layout/reader_layout_voice_search_key_word_item_0".equals(tag)) {
          return new ReaderLayoutVoiceSearchKeyWordItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_layout_voice_search_key_word_item is invalid. Received: " + tag);
      }
      case  LAYOUT_READERLEFTWIDGETMENUVIEW: {
        if ("layout/reader_left_widget_menu_view_0".equals(tag)) {
          return new ReaderLeftWidgetMenuViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_left_widget_menu_view is invalid. Received: " + tag);
      }
      case  LAYOUT_READERLOCALBOOKACTIVITY: {
        if ("layout/reader_local_book_activity_0".equals(tag)) {
          return new ReaderLocalBookActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_local_book_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_READERLOCALBOOKFRAGMENT: {
        if ("layout/reader_local_book_fragment_0".equals(tag)) {
          return new ReaderLocalBookFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_local_book_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_READERLOCALBOOKMENU: {
        if ("layout/reader_local_book_menu_0".equals(tag)) {
          return new ReaderLocalBookMenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_local_book_menu is invalid. Received: " + tag);
      }
      case  LAYOUT_READERLOCALBOTTOMPROGRESS: {
        if ("layout/reader_local_bottom_progress_0".equals(tag)) {
          return new ReaderLocalBottomProgressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_local_bottom_progress is invalid. Received: " + tag);
      }
      case  LAYOUT_READERLOCALMOREBGLAYOUT: {
        if ("layout/reader_local_more_bg_layout_0".equals(tag)) {
          return new ReaderLocalMoreBgLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_local_more_bg_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_READERLOCALSETTINGMORELAYOUT: {
        if ("layout/reader_local_setting_more_layout_0".equals(tag)) {
          return new ReaderLocalSettingMoreLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_local_setting_more_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_READERMOREBGITEM: {
        if ("layout/reader_more_bg_item_0".equals(tag)) {
          return new ReaderMoreBgItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_more_bg_item is invalid. Received: " + tag);
      }
      case  LAYOUT_READERMOREBGLAYOUT: {
        if ("layout/reader_more_bg_layout_0".equals(tag)) {
          return new ReaderMoreBgLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_more_bg_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_READERNOADTIPS: {
        if ("layout/reader_no_ad_tips_0".equals(tag)) {
          return new ReaderNoAdTipsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_no_ad_tips is invalid. Received: " + tag);
      }
      case  LAYOUT_READERPARAGRAPHREVIEW: {
        if ("layout/reader_paragraph_review_0".equals(tag)) {
          return new ReaderParagraphReviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_paragraph_review is invalid. Received: " + tag);
      }
      case  LAYOUT_READERPARAGRAPHREVIEWLIST: {
        if ("layout/reader_paragraph_review_list_0".equals(tag)) {
          return new ReaderParagraphReviewListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_paragraph_review_list is invalid. Received: " + tag);
      }
      case  LAYOUT_READERPARAGRAPHREVIEWLISTINPUT: {
        if ("layout/reader_paragraph_review_list_input_0".equals(tag)) {
          return new ReaderParagraphReviewListInputBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_paragraph_review_list_input is invalid. Received: " + tag);
      }
      case  LAYOUT_READERPLAYTHISPAGE: {
        if ("layout/reader_play_this_page_0".equals(tag)) {
          return new ReaderPlayThisPageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_play_this_page is invalid. Received: " + tag);
      }
      case  LAYOUT_READERPROTECTEYE: {
        if ("layout/reader_protect_eye_0".equals(tag)) {
          return new ReaderProtectEyeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_protect_eye is invalid. Received: " + tag);
      }
      case  LAYOUT_READERPULLMARK: {
        if ("layout/reader_pull_mark_0".equals(tag)) {
          return new ReaderPullMarkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_pull_mark is invalid. Received: " + tag);
      }
      case  LAYOUT_READERPURENESSFRAGMENT: {
        if ("layout/reader_pureness_fragment_0".equals(tag)) {
          return new ReaderPurenessFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_pureness_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_READERRENAMEAUDIOPOP: {
        if ("layout/reader_re_name_audio_pop_0".equals(tag)) {
          return new ReaderReNameAudioPopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_re_name_audio_pop is invalid. Received: " + tag);
      }
      case  LAYOUT_READERREREVIEWPOPUP: {
        if ("layout/reader_re_review_popup_0".equals(tag)) {
          return new ReaderReReviewPopupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_re_review_popup is invalid. Received: " + tag);
      }
      case  LAYOUT_READERRECOMMENDTAG: {
        if ("layout/reader_recommend_tag_0".equals(tag)) {
          return new ReaderRecommendTagBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_recommend_tag is invalid. Received: " + tag);
      }
      case  LAYOUT_READERRENEWALVIPTIPVIEW: {
        if ("layout/reader_renewal_vip_tip_view_0".equals(tag)) {
          return new ReaderRenewalVipTipViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_renewal_vip_tip_view is invalid. Received: " + tag);
      }
      case  LAYOUT_READERREVIEWBOTTOMPOPUP: {
        if ("layout/reader_review_bottom_popup_0".equals(tag)) {
          return new ReaderReviewBottomPopupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_review_bottom_popup is invalid. Received: " + tag);
      }
      case  LAYOUT_READERREVIEWDETAILHEADER: {
        if ("layout/reader_review_detail_header_0".equals(tag)) {
          return new ReaderReviewDetailHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_review_detail_header is invalid. Received: " + tag);
      }
      case  LAYOUT_READERREVIEWDETAILINPUT: {
        if ("layout/reader_review_detail_input_0".equals(tag)) {
          return new ReaderReviewDetailInputBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_review_detail_input is invalid. Received: " + tag);
      }
      case  LAYOUT_READERREVIEWFEEDBACKPOPUP: {
        if ("layout/reader_review_feedback_popup_0".equals(tag)) {
          return new ReaderReviewFeedbackPopupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_review_feedback_popup is invalid. Received: " + tag);
      }
      case  LAYOUT_READERREVIEWHEADER: {
        if ("layout/reader_review_header_0".equals(tag)) {
          return new ReaderReviewHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_review_header is invalid. Received: " + tag);
      }
      case  LAYOUT_READERREVIEWINPUT: {
        if ("layout/reader_review_input_0".equals(tag)) {
          return new ReaderReviewInputBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_review_input is invalid. Received: " + tag);
      }
      // Id 100 is the last case in this group; id 101 goes to createBindingGroup3.
      case  LAYOUT_READERREVIEWLISTINPUT: {
        if ("layout/reader_review_list_input_0".equals(tag)) {
          return new ReaderReviewListInputBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_review_list_input is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId is outside 51 to 100, which getDataBinder never passes here.
    return null;
  }

  /**
   * Builds bindings for internal ids 101 to 114. getDataBinder would also send ids 115 to 150
   * here, and an id with no case below ends in the null return at the end of the method.
   */
  public final ViewDataBinding createBindingGroup3(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      // Id 101 is the first case in this group.
      case  LAYOUT_READERREVIEWPUBLISHPOPUP: {
        if ("layout/reader_review_publish_popup_0".equals(tag)) {
          return new ReaderReviewPublishPopupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_review_publish_popup is invalid. Received: " + tag);
      }
      case  LAYOUT_READERREVIEWREPORTPOPUP: {
        if ("layout/reader_review_report_popup_0".equals(tag)) {
          return new ReaderReviewReportPopupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_review_report_popup is invalid. Received: " + tag);
      }
      case  LAYOUT_READERREVIEWSHIELDPOPUP: {
        if ("layout/reader_review_shield_popup_0".equals(tag)) {
          return new ReaderReviewShieldPopupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_review_shield_popup is invalid. Received: " + tag);
      }
      case  LAYOUT_READERRIGHTMENUVIEW: {
        if ("layout/reader_right_menu_view_0".equals(tag)) {
          return new ReaderRightMenuViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_right_menu_view is invalid. Received: " + tag);
      }
      case  LAYOUT_READERRIGHTMENUVIEWNEW: {
        if ("layout/reader_right_menu_view_new_0".equals(tag)) {
          return new ReaderRightMenuViewNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_right_menu_view_new is invalid. Received: " + tag);
      }
      case  LAYOUT_READERSETTINGMORELAYOUT: {
        if ("layout/reader_setting_more_layout_0".equals(tag)) {
          return new ReaderSettingMoreLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_setting_more_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_READERSTEPCHAPTERTIP: {
        if ("layout/reader_step_chapter_tip_0".equals(tag)) {
          return new ReaderStepChapterTipBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_step_chapter_tip is invalid. Received: " + tag);
      }
      case  LAYOUT_READERTESTACTIVITYMODULEREADERMAIN: {
        if ("layout/reader_test_activity_module_reader_main_0".equals(tag)) {
          return new ReaderTestActivityModuleReaderMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_test_activity_module_reader_main is invalid. Received: " + tag);
      }
      case  LAYOUT_READERTESTBOOKSHELFITEM: {
        if ("layout/reader_test_book_shelf_item_0".equals(tag)) {
          return new ReaderTestBookShelfItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_test_book_shelf_item is invalid. Received: " + tag);
      }
      case  LAYOUT_READERTINGBOOKGUESSLIKEITEM: {
        if ("layout/reader_ting_book_guess_like_item_0".equals(tag)) {
          return new ReaderTingBookGuessLikeItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_ting_book_guess_like_item is invalid. Received: " + tag);
      }
      case  LAYOUT_READERVIEWGOLDTASK: {
        if ("layout/reader_view_gold_task_0".equals(tag)) {
          return new ReaderViewGoldTaskBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_view_gold_task is invalid. Received: " + tag);
      }
      case  LAYOUT_READERVIEWREVIEWEXPANDTEXT: {
        if ("layout/reader_view_review_expand_text_0".equals(tag)) {
          return new ReaderViewReviewExpandTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_view_review_expand_text is invalid. Received: " + tag);
      }
      case  LAYOUT_READERVIPCARD: {
        if ("layout/reader_vip_card_0".equals(tag)) {
          return new ReaderVipCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_vip_card is invalid. Received: " + tag);
      }
      // Id 114 is the last case and the highest internal id in this class.
      case  LAYOUT_VIEWSTARSCORE: {
        if ("layout/view_star_score_0".equals(tag)) {
          return new ViewStarScoreBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_star_score is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId has no case in this group; every id from 101 to 114 has one.
    return null;
  }

  /**
   * Form of getDataBinder that takes several root views. For every layout in this module it
   * returns null. The only error it raises is for a known layout whose first view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; no other view in the array is inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned both for unknown layout ids and for known ones whose first view has a tag, because
    // no layout here is built from several root views.
    return null;
  }

  /**
   * Reverse of the layout table. It turns a root tag such as "layout/reader_vip_card_0" into the
   * R.layout id of reader_vip_card. A null or unknown tag gives 0, the same value that means "not
   * found" in INTERNAL_LAYOUT_ID_LOOKUP.
   */
  @Override
  public int getLayoutId(String tag) {
    // Checked before the lookup, so a null tag returns 0 directly. No null key is ever stored in
    // InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw a NullPointerException, so an absent key is turned into
    // 0 before the value is returned as int.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding variable id into its name using InnerBrLookup. Ids outside 0 to 60 return
   * null, because SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers of the libraries and modules whose bindings and variable ids this module's
   * layouts can use. New instances are created on every call. The initial capacity of 10 equals
   * the number of entries added below.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
    // The first entry is the base adapters mapper of the androidx data binding library.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.kunminx.binding_state.DataBinderMapperImpl());
    result.add(new com.kunminx.strictdatabinding.DataBinderMapperImpl());
    result.add(new com.zalroro.ad.yzz.DataBinderMapperImpl());
    result.add(new com.zennora.reader.jinshu.lib_common.DataBinderMapperImpl());
    result.add(new com.zennora.reader.jinshu.lib_ui.DataBinderMapperImpl());
    result.add(new com.zennora.reader.jinshu.module_ad.DataBinderMapperImpl());
    result.add(new com.zennora.reader.jinshu.module_login.DataBinderMapperImpl());
    result.add(new com.zennora.reader.jinshu.module_tts.DataBinderMapperImpl());
    result.add(new com.zennora.reader.jinshu.module_video.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binding variable names indexed by id. Ids run from 0 to 60 with no gaps, 61 entries in all,
   * matching the initial capacity. The names are in ASCII order, which is why "View" with its
   * capital V comes before "adBannerListener".
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(61);

    static {
      // Id 0 is "_all", the name the data binding library uses for a change to all properties
      // rather than to one variable.
      sKeys.put(0, "_all");
      sKeys.put(1, "View");
      sKeys.put(2, "adBannerListener");
      sKeys.put(3, "adCEBListener");
      sKeys.put(4, "adInsertListener");
      sKeys.put(5, "adapter");
      sKeys.put(6, "adapterR");
      sKeys.put(7, "adapterTag");
      sKeys.put(8, "bgAdapter");
      sKeys.put(9, "bgColor");
      sKeys.put(10, "bgItemDecoration");
      sKeys.put(11, "bgLM");
      sKeys.put(12, "bookCover");
      sKeys.put(13, "chapterCheckListener");
      sKeys.put(14, "chapterSBCListener");
      sKeys.put(15, "chapterTitle");
      sKeys.put(16, "click");
      sKeys.put(17, "commentPop");
      sKeys.put(18, "commentPopListener");
      sKeys.put(19, "cs");
      sKeys.put(20, "defaultPageClickListener");
      sKeys.put(21, "detailFragment");
      sKeys.put(22, "edtChangeListener");
      sKeys.put(23, "goldString");
      sKeys.put(24, "isContinue");
      sKeys.put(25, "itemData");
      sKeys.put(26, "itemDecoration");
      sKeys.put(27, "itemPresenter");
      sKeys.put(28, "lWidgetListener");
      sKeys.put(29, "lastScrollListener");
      sKeys.put(30, "layoutManagerR");
      sKeys.put(31, "layoutManagerTag");
      sKeys.put(32, "lightSBCListener");
      sKeys.put(33, "likeAnimListener");
      sKeys.put(34, "lm");
      sKeys.put(35, "mRecyclerViewItemShowListener");
      sKeys.put(36, "maxLength");
      sKeys.put(37, "nestedScrollListener");
      sKeys.put(38, "onScrollListener");
      sKeys.put(39, "paragraphCheckListener");
      sKeys.put(40, "rMenuListener");
      sKeys.put(41, "rankParentAdapter");
      sKeys.put(42, "rankParentVm");
      sKeys.put(43, "readerHelper");
      sKeys.put(44, "recommendListener");
      sKeys.put(45, "refreshListener");
      sKeys.put(46, "resIdHotIcon");
      sKeys.put(47, "resultAdapter");
      sKeys.put(48, "resultLM");
      sKeys.put(49, "snapHelper");
      sKeys.put(50, "starListener");
      sKeys.put(51, "storyFragment");
      sKeys.put(52, "storyScrollListener");
      sKeys.put(53, "textChangeListener");
      sKeys.put(54, "textSecretNewChangeListener");
      sKeys.put(55, "textSecretPhoneChangeListener");
      sKeys.put(56, "textSecretSecretChangeListener");
      sKeys.put(57, "textSmsCodeChangeListener");
      sKeys.put(58, "textSmsPhoneChangeListener");
      sKeys.put(59, "vipString");
      // Id 60 is the highest variable id, so convertBrIdToString returns null for anything above
      // it.
      sKeys.put(60, "vm");
    }
  }

  /**
   * Maps each root tag string to its R.layout id. Each key must match, character for character,
   * the literal tested in the createBindingGroup methods. Otherwise getLayoutId returns 0 for a
   * tag that getDataBinder would accept.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Holds one entry per layout, the same 114 as INTERNAL_LAYOUT_ID_LOOKUP. A duplicate key would
     * keep only the last layout id put for it.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(114);

    static {
      // The fully qualified R is the same class as the bare R used in INTERNAL_LAYOUT_ID_LOOKUP,
      // because this class is in that package.
      sKeys.put("layout/download_activity_pop_0", com.zennora.reader.jinshu.module_reader.R.layout.download_activity_pop);
      sKeys.put("layout/fragment_rank_parent_0", com.zennora.reader.jinshu.module_reader.R.layout.fragment_rank_parent);
      sKeys.put("layout/reader_action_give_vip_tip_view_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_action_give_vip_tip_view);
      sKeys.put("layout/reader_activity_audio_reader_new_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_activity_audio_reader_new);
      sKeys.put("layout/reader_activity_book_detail_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_activity_book_detail);
      sKeys.put("layout/reader_activity_book_review_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_activity_book_review);
      sKeys.put("layout/reader_activity_review_detail_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_activity_review_detail);
      sKeys.put("layout/reader_activity_short_story_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_activity_short_story);
      sKeys.put("layout/reader_ad_view_layout_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_ad_view_layout);
      sKeys.put("layout/reader_add_shelf_remind_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_add_shelf_remind);
      sKeys.put("layout/reader_audio_edit_pop_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_audio_edit_pop);
      sKeys.put("layout/reader_book_activity_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_book_activity);
      sKeys.put("layout/reader_book_detail_vh_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_book_detail_vh);
      sKeys.put("layout/reader_book_fragment_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_book_fragment);
      sKeys.put("layout/reader_book_menu_old_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_book_menu_old);
      sKeys.put("layout/reader_bottom_pop_reader_cover_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_bottom_pop_reader_cover);
      sKeys.put("layout/reader_bottom_progress_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_bottom_progress);
      sKeys.put("layout/reader_bougth_card_item_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_bougth_card_item);
      sKeys.put("layout/reader_chapter_bought_pop_view_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_chapter_bought_pop_view);
      sKeys.put("layout/reader_chapter_bought_view_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_chapter_bought_view);
      sKeys.put("layout/reader_chapter_end_ad_banner_view_layout_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_chapter_end_ad_banner_view_layout);
      sKeys.put("layout/reader_chapter_end_book_item_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_chapter_end_book_item);
      sKeys.put("layout/reader_chapter_end_comment_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_chapter_end_comment);
      sKeys.put("layout/reader_chapter_end_list_recommend_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_chapter_end_list_recommend);
      sKeys.put("layout/reader_chapter_end_one_commend_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_chapter_end_one_commend);
      sKeys.put("layout/reader_chapter_end_recommend_new_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_chapter_end_recommend_new);
      sKeys.put("layout/reader_chapter_end_recommend_view_layout_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_chapter_end_recommend_view_layout);
      sKeys.put("layout/reader_chapter_list_adapter_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_chapter_list_adapter);
      sKeys.put("layout/reader_chapter_review_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_chapter_review);
      sKeys.put("layout/reader_chapter_review_list_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_chapter_review_list);
      sKeys.put("layout/reader_close_ce_recommend_popup_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_close_ce_recommend_popup);
      sKeys.put("layout/reader_coming_soon_pop_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_coming_soon_pop);
      sKeys.put("layout/reader_comment_pop_view_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_comment_pop_view);
      sKeys.put("layout/reader_comment_tip_pop_view_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_comment_tip_pop_view);
      sKeys.put("layout/reader_complete_name_audio_pop_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_complete_name_audio_pop);
      sKeys.put("layout/reader_create_voice_ask_pop_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_create_voice_ask_pop);
      sKeys.put("layout/reader_del_audio_pop_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_del_audio_pop);
      sKeys.put("layout/reader_detail_bottom_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_detail_bottom);
      sKeys.put("layout/reader_detail_card_1_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_detail_card_1);
      sKeys.put("layout/reader_detail_card_2_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_detail_card_2);
      sKeys.put("layout/reader_detail_card_3_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_detail_card_3);
      sKeys.put("layout/reader_detail_card_4_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_detail_card_4);
      sKeys.put("layout/reader_detail_header_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_detail_header);
      sKeys.put("layout/reader_dialog_audio_unlock_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_dialog_audio_unlock);
      sKeys.put("layout/reader_dialog_book_chapter_list_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_dialog_book_chapter_list);
      sKeys.put("layout/reader_dialog_experience_vip_layout_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_dialog_experience_vip_layout);
      sKeys.put("layout/reader_dialog_reward_jlb_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_dialog_reward_jlb);
      sKeys.put("layout/reader_dialog_vip_renew_layout_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_dialog_vip_renew_layout);
      sKeys.put("layout/reader_experience_vip_view_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_experience_vip_view);
      sKeys.put("layout/reader_fragment_book_detail_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_fragment_book_detail);
      sKeys.put("layout/reader_fragment_short_story_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_fragment_short_story);
      sKeys.put("layout/reader_gold_exchange_vip_pop_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_gold_exchange_vip_pop);
      sKeys.put("layout/reader_item_chapter_paragraph_comment_head_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_item_chapter_paragraph_comment_head);
      sKeys.put("layout/reader_item_comment_dialog_more_title_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_item_comment_dialog_more_title);
      sKeys.put("layout/reader_item_detail_main_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_item_detail_main);
      sKeys.put("layout/reader_item_detail_title_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_item_detail_title);
      sKeys.put("layout/reader_item_detail_vh_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_item_detail_vh);
      sKeys.put("layout/reader_item_review_detail_empty_vh_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_item_review_detail_empty_vh);
      sKeys.put("layout/reader_item_review_empty_vh_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_item_review_empty_vh);
      sKeys.put("layout/reader_item_review_vh_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_item_review_vh);
      sKeys.put("layout/reader_item_title_vh_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_item_title_vh);
      sKeys.put("layout/reader_last_book_recommend_item_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_last_book_recommend_item);
      sKeys.put("layout/reader_last_page_activity_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_last_page_activity);
      sKeys.put("layout/reader_layout_item_book_voice_list_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_layout_item_book_voice_list);
      sKeys.put("layout/reader_layout_item_manage_voice_list_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_layout_item_manage_voice_list);
      sKeys.put("layout/reader_layout_item_mine_voice_book_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_layout_item_mine_voice_book);
      sKeys.put("layout/reader_layout_item_page_finish_recomment_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_layout_item_page_finish_recomment);
      sKeys.put("layout/reader_layout_item_voice_book_shelf_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_layout_item_voice_book_shelf);
      sKeys.put("layout/reader_layout_item_voice_search_result_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_layout_item_voice_search_result);
      sKeys.put("layout/reader_layout_noise_detection_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_layout_noise_detection);
      sKeys.put("layout/reader_layout_page_finish_recomment_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_layout_page_finish_recomment);
      sKeys.put("layout/reader_layout_voice_search_key_word_item_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_layout_voice_search_key_word_item);
      sKeys.put("layout/reader_left_widget_menu_view_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_left_widget_menu_view);
      sKeys.put("layout/reader_local_book_activity_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_local_book_activity);
      sKeys.put("layout/reader_local_book_fragment_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_local_book_fragment);
      sKeys.put("layout/reader_local_book_menu_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_local_book_menu);
      sKeys.put("layout/reader_local_bottom_progress_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_local_bottom_progress);
      sKeys.put("layout/reader_local_more_bg_layout_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_local_more_bg_layout);
      sKeys.put("layout/reader_local_setting_more_layout_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_local_setting_more_layout);
      sKeys.put("layout/reader_more_bg_item_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_more_bg_item);
      sKeys.put("layout/reader_more_bg_layout_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_more_bg_layout);
      sKeys.put("layout/reader_no_ad_tips_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_no_ad_tips);
      sKeys.put("layout/reader_paragraph_review_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_paragraph_review);
      sKeys.put("layout/reader_paragraph_review_list_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_paragraph_review_list);
      sKeys.put("layout/reader_paragraph_review_list_input_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_paragraph_review_list_input);
      sKeys.put("layout/reader_play_this_page_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_play_this_page);
      sKeys.put("layout/reader_protect_eye_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_protect_eye);
      sKeys.put("layout/reader_pull_mark_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_pull_mark);
      sKeys.put("layout/reader_pureness_fragment_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_pureness_fragment);
      sKeys.put("layout/reader_re_name_audio_pop_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_re_name_audio_pop);
      sKeys.put("layout/reader_re_review_popup_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_re_review_popup);
      sKeys.put("layout/reader_recommend_tag_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_recommend_tag);
      sKeys.put("layout/reader_renewal_vip_tip_view_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_renewal_vip_tip_view);
      sKeys.put("layout/reader_review_bottom_popup_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_review_bottom_popup);
      sKeys.put("layout/reader_review_detail_header_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_review_detail_header);
      sKeys.put("layout/reader_review_detail_input_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_review_detail_input);
      sKeys.put("layout/reader_review_feedback_popup_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_review_feedback_popup);
      sKeys.put("layout/reader_review_header_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_review_header);
      sKeys.put("layout/reader_review_input_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_review_input);
      sKeys.put("layout/reader_review_list_input_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_review_list_input);
      sKeys.put("layout/reader_review_publish_popup_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_review_publish_popup);
      sKeys.put("layout/reader_review_report_popup_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_review_report_popup);
      sKeys.put("layout/reader_review_shield_popup_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_review_shield_popup);
      sKeys.put("layout/reader_right_menu_view_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_right_menu_view);
      sKeys.put("layout/reader_right_menu_view_new_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_right_menu_view_new);
      sKeys.put("layout/reader_setting_more_layout_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_setting_more_layout);
      sKeys.put("layout/reader_step_chapter_tip_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_step_chapter_tip);
      sKeys.put("layout/reader_test_activity_module_reader_main_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_test_activity_module_reader_main);
      sKeys.put("layout/reader_test_book_shelf_item_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_test_book_shelf_item);
      sKeys.put("layout/reader_ting_book_guess_like_item_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_ting_book_guess_like_item);
      sKeys.put("layout/reader_view_gold_task_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_view_gold_task);
      sKeys.put("layout/reader_view_review_expand_text_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_view_review_expand_text);
      sKeys.put("layout/reader_vip_card_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_vip_card);
      // Last entry, for internal id 114. Every tag from id 1 to id 114 appears once in this block.
      sKeys.put("layout/view_star_score_0", com.zennora.reader.jinshu.module_reader.R.layout.view_star_score);
    }
  }
}
