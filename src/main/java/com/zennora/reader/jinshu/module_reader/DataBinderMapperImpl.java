/*
 * Resolves the data-binding class for one of this module's layouts and answers the reverse lookups
 * that the data-binding runtime asks of a mapper. getDataBinder turns an R.layout id into a small
 * internal number through INTERNAL_LAYOUT_ID_LOOKUP. It picks a createBindingGroup method by
 * dividing that number into blocks of fifty, and that method checks the root view's tag string
 * before it builds the matching binding class. getLayoutId runs the other way, from a tag string
 * to an R.layout id, through InnerLayoutIdLookup, while convertBrIdToString turns a BR id into a
 * property name through InnerBrLookup. collectDependencies returns one mapper instance for each of
 * ten other packages.
 */
package com.zennora.reader.jinshu.module_reader;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zennora.reader.jinshu.module_reader.databinding.ReaderLayoutItemBookVoiceListBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderLayoutItemManageVoiceListBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderLayoutItemMineVoiceBookBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderLayoutVoiceSearchKeyWordItemBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderLocalBookActivityBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderLocalBookFragmentBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderLocalBookMenuBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderLocalBottomProgressBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderLocalSettingMoreLayoutBindingImpl;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderMoreBgItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's layout resource ids to their ViewDataBinding classes and maps root tags back
 * to layout ids. Four lists must agree for every layout: the LAYOUT_ constant, its put into
 * INTERNAL_LAYOUT_ID_LOOKUP, the case in the createBindingGroup method its number routes to, and
 * the tag string in InnerLayoutIdLookup. A layout that is in the lookup but has no case in its
 * group's switch makes getDataBinder return null instead of a binding.
 *
 * Only ten layouts (the voice package lists' rows and the local reader's) have their put, case
 * and tag here. The entries of the other 104 were dropped from this generated mapper: their
 * bindings, layouts and screens are not in the first commit. Their LAYOUT_ constants stay, so
 * the numbering below is unchanged; getDataBinder returns null for those layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids run from 1 to 114 without gaps. They start at 1 because SparseIntArray.get
   * returns 0 for a key it lacks, and getDataBinder reads 0 as a layout it does not know, so an id
   * of 0 could not be told apart from a miss.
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

  public static final int LAYOUT_READERFRAGMENTBOOKDETAIL = 50;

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

  /**
   * Internal id 64 falls in the second block of fifty: (64 - 1) / 50 = 1, so getDataBinder sends
   * it to createBindingGroup2.
   */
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

  /**
   * 80 is the highest internal id that has a case. The ten ids with cases are 64, 65, 66, 72, 74,
   * 75, 76, 77, 79 and 80, and all of them lie between 51 and 100, so every binding this mapper
   * builds comes from createBindingGroup2.
   */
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

  public static final int LAYOUT_READERREVIEWLISTINPUT = 100;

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
   * 114 is the highest internal id. (114 - 1) / 50 = 2 selects createBindingGroup3, so three
   * groups cover the whole range 1 to 114.
   */
  public static final int LAYOUT_VIEWSTARSCORE = 114;

  /**
   * Keys are this module's R.layout ids and values are the internal ids declared above. The 114
   * passed to the constructor is only an initial capacity, not a limit on the number of entries.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(114);

  static {
    // The static block fills the table when the class is first loaded, so the table is complete
    // before any getDataBinder call can use it. The bare R here is
    // com.zennora.reader.jinshu.module_reader.R, the same class that InnerLayoutIdLookup names in
    // full. A second put with the same key would overwrite the first value.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_layout_item_book_voice_list, LAYOUT_READERLAYOUTITEMBOOKVOICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_layout_item_manage_voice_list, LAYOUT_READERLAYOUTITEMMANAGEVOICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_layout_item_mine_voice_book, LAYOUT_READERLAYOUTITEMMINEVOICEBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_layout_voice_search_key_word_item, LAYOUT_READERLAYOUTVOICESEARCHKEYWORDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_local_book_activity, LAYOUT_READERLOCALBOOKACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_local_book_fragment, LAYOUT_READERLOCALBOOKFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_local_book_menu, LAYOUT_READERLOCALBOOKMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_local_bottom_progress, LAYOUT_READERLOCALBOTTOMPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_local_setting_more_layout, LAYOUT_READERLOCALSETTINGMORELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reader_more_bg_item, LAYOUT_READERMOREBGITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id that has no entry in the table, for example one from another module, makes get
    // return 0. The method then skips the whole block and reaches the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read and checked before the group switch. An untagged root therefore throws
      // even for a known id whose group has no case for it.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Bindings are split into groups of 50 internal ids per method
      int id = (localizedLayoutId - 1) / 50;
      // Only 0, 1 and 2 can come from internal ids 1 to 114. A larger internal id would match no
      // case and fall through to return null.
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
    // Reached when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP or the group number matches
    // no case. A null returned by a group method is passed back directly from its case instead.
    return null;
  }

  /**
   * Serves internal ids 1 to 50, the block that getDataBinder selects when (internalId - 1) / 50
   * is 0.
   */
  public final ViewDataBinding createBindingGroup1(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
    }
    // Reached for every id: the cases of this group were dropped (see the class comment).
    return null;
  }

  /**
   * Serves internal ids 51 to 100. Each case compares the tag with the string "layout/<layout
   * name>_0" and then builds that layout's binding class from the component and the root view. The
   * comparison calls equals on the constant string, so a tag of another type, such as an Integer,
   * never matches and leads to the exception.
   */
  public final ViewDataBinding createBindingGroup2(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      // Trace: the root of reader_layout_item_book_voice_list arrives with
      // R.layout.reader_layout_item_book_voice_list. The lookup gives 64, and (64 - 1) / 50 = 1
      // selects this method. With the tag "layout/reader_layout_item_book_voice_list_0" the method
      // returns a new ReaderLayoutItemBookVoiceListBindingImpl.
      case  LAYOUT_READERLAYOUTITEMBOOKVOICELIST: {
        if ("layout/reader_layout_item_book_voice_list_0".equals(tag)) {
          return new ReaderLayoutItemBookVoiceListBindingImpl(component, view);
        }
        // A known layout with the wrong tag counts as an error, not a miss. The exception names
        // the layout and the tag it received, so the caller never gets a null that would look like
        // an unknown layout.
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
      case  LAYOUT_READERLAYOUTVOICESEARCHKEYWORDITEM: {
        if ("layout/reader_layout_voice_search_key_word_item_0".equals(tag)) {
          return new ReaderLayoutVoiceSearchKeyWordItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reader_layout_voice_search_key_word_item is invalid. Received: " + tag);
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
    }
    // Reached for ids 51 to 100 that have no case of their own, for example 67, 73 or 78.
    return null;
  }

  /**
   * Serves internal ids 101 to 114, the block selected when (internalId - 1) / 50 is 2.
   */
  public final ViewDataBinding createBindingGroup3(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
    }
    // Reached for every id: the cases of this group were dropped (see the class comment).
    return null;
  }

  /**
   * Variant for a layout that is given as several root views. It checks the array, looks up the id
   * and requires a tag on the first view. It has no switch over internal ids, so after those
   * checks it returns null for every input that does not throw.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Tested first so that views[0] below cannot throw ArrayIndexOutOfBoundsException on an empty
    // array or NullPointerException on a null one.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is read. An untagged first view throws for a known id,
      // while an unknown id skips this check entirely.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test is needed here. Returning the Integer straight as an int would unbox null and
    // throw NullPointerException for any tag that is not in the map.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that has no entry. Any id outside 0 to 60 therefore
    // gives null rather than an exception.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 10 equals the number of adds below. Each call builds new mapper instances
    // and a new list, so a caller can change the returned list without affecting later calls.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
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
   * Holds 61 entries, BR ids 0 through 60 with no gaps, each mapped to the name of a binding
   * variable or property. Id 0 maps to "_all", the data-binding id that stands for every property
   * at once.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(61);

    static {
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
      // 60 is the last key, so the entries exactly fill the initial capacity of 61 given above.
      sKeys.put(60, "vm");
    }
  }

  /**
   * Reverse table used by getLayoutId: it maps a root tag string to this module's R.layout id.
   * Each key is the same string that createBindingGroup2 compares the tag against. A tag accepted
   * there therefore resolves here to the layout id that leads back to the same case.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Holds one entry per layout in INTERNAL_LAYOUT_ID_LOOKUP (114 is an initial capacity). A duplicate key would
     * keep only the last layout id put for it.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(114);

    static {
      sKeys.put("layout/reader_layout_item_book_voice_list_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_layout_item_book_voice_list);
      sKeys.put("layout/reader_layout_item_manage_voice_list_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_layout_item_manage_voice_list);
      sKeys.put("layout/reader_layout_item_mine_voice_book_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_layout_item_mine_voice_book);
      sKeys.put("layout/reader_layout_voice_search_key_word_item_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_layout_voice_search_key_word_item);
      sKeys.put("layout/reader_local_book_activity_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_local_book_activity);
      sKeys.put("layout/reader_local_book_fragment_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_local_book_fragment);
      sKeys.put("layout/reader_local_book_menu_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_local_book_menu);
      sKeys.put("layout/reader_local_bottom_progress_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_local_bottom_progress);
      sKeys.put("layout/reader_local_setting_more_layout_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_local_setting_more_layout);
      // Trace for the last entry: getLayoutId("layout/reader_more_bg_item_0") returns
      // R.layout.reader_more_bg_item, and INTERNAL_LAYOUT_ID_LOOKUP maps that to 80. (80 - 1) / 50
      // = 1 selects createBindingGroup2, where the same tag builds a ReaderMoreBgItemBindingImpl.
      sKeys.put("layout/reader_more_bg_item_0", com.zennora.reader.jinshu.module_reader.R.layout.reader_more_bg_item);
    }
  }
}
