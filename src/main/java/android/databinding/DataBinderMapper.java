/*
 * Ties layout resource ids to generated binding classes, so a view inflated from one of those
 * layouts can be wrapped in its binding. getDataBinder goes from a layout id to a bound
 * ViewDataBinding, getLayoutId goes from a view tag string to a layout id, and convertBrIdToString
 * goes from a numeric binding id to its property name. The class keeps no state. The only shared
 * data is the static name array in InnerBrLookup, which is read but never written here.
 */
package android.databinding;

import android.view.View;

/**
 * Lookup tables tying each layout resource to its binding class and tag string, plus a table from
 * numeric ids to names. Adding a layout means adding it both in getDataBinder and in getLayoutId,
 * or the two lookups will disagree.
 *
 * The cases of 21 bindings (ActivityAbout, ActivityBookChapter, ... ToolbarLayout, ViewCateTab)
 * were dropped from both lookups: the first commit holds none of those binding classes, nor
 * (activity_main aside) their layouts. The README lists them.
 */
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 17;
  public DataBinderMapper() {
  }
  /**
   * Switches on the layout id. Each case passes the view and the component straight to that
   * binding class's static bind method and returns its result. The method therefore only reaches
   * the final return when the id matches no case, for example the id of a layout that has no
   * binding class listed. In that case it returns null, and callers must handle that.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Never assigned after this line, so this null is the result for every unmatched id.
    ViewDataBinding binding = null;
    switch (layoutId) {
      // Java requires case labels to be compile-time constants, so this switch compiles only while
      // the R.layout fields it names are constant ints.
      case  com.zennora.reader.R.layout.activity_book_detail: {
        return com.zennora.reader.databinding.ActivityBookDetailBinding.bind(view, bindingComponent);
      }
      case  com.zennora.reader.R.layout.activity_book_manage: {
        return com.zennora.reader.databinding.ActivityBookManageBinding.bind(view, bindingComponent);
      }
      case  com.zennora.reader.R.layout.activity_book_page_list: {
        return com.zennora.reader.databinding.ActivityBookPageListBinding.bind(view, bindingComponent);
      }
      case  com.zennora.reader.R.layout.activity_read_book: {
        return com.zennora.reader.databinding.ActivityReadBookBinding.bind(view, bindingComponent);
      }
      case  com.zennora.reader.R.layout.activity_topic_book_list: {
        return com.zennora.reader.databinding.ActivityTopicBookListBinding.bind(view, bindingComponent);
      }
      case  com.zennora.reader.R.layout.activity_topic_detail: {
        return com.zennora.reader.databinding.ActivityTopicDetailBinding.bind(view, bindingComponent);
      }
      case  com.zennora.reader.R.layout.activity_web_view: {
        return com.zennora.reader.databinding.ActivityWebViewBinding.bind(view, bindingComponent);
      }
      case  com.zennora.reader.R.layout.activity_welcome: {
        return com.zennora.reader.databinding.ActivityWelcomeBinding.bind(view, bindingComponent);
      }
      case  com.zennora.reader.R.layout.activity_wifi_callback: {
        return com.zennora.reader.databinding.ActivityWifiCallbackBinding.bind(view, bindingComponent);
      }
      case  com.zennora.reader.R.layout.dialog_add_bookshelf: {
        return com.zennora.reader.databinding.DialogAddBookshelfBinding.bind(view, bindingComponent);
      }
      case  com.zennora.reader.R.layout.dialog_book_reader_setting: {
        return com.zennora.reader.databinding.DialogBookReaderSettingBinding.bind(view, bindingComponent);
      }
      case  com.zennora.reader.R.layout.dialog_bookshelf_setting: {
        return com.zennora.reader.databinding.DialogBookshelfSettingBinding.bind(view, bindingComponent);
      }
      case  com.zennora.reader.R.layout.dialog_sign_success: {
        return com.zennora.reader.databinding.DialogSignSuccessBinding.bind(view, bindingComponent);
      }
      case  com.zennora.reader.R.layout.fragment_book_chapter: {
        return com.zennora.reader.databinding.FragmentBookChapterBinding.bind(view, bindingComponent);
      }
      case  com.zennora.reader.R.layout.fragment_bookmark: {
        return com.zennora.reader.databinding.FragmentBookmarkBinding.bind(view, bindingComponent);
      }
      case  com.zennora.reader.R.layout.fragment_bookshelf: {
        return com.zennora.reader.databinding.FragmentBookshelfBinding.bind(view, bindingComponent);
      }
      case  com.zennora.reader.R.layout.fragment_bookstore: {
        return com.zennora.reader.databinding.FragmentBookstoreBinding.bind(view, bindingComponent);
      }
      case  com.zennora.reader.R.layout.fragment_charge: {
        return com.zennora.reader.databinding.FragmentChargeBinding.bind(view, bindingComponent);
      }
      case  com.zennora.reader.R.layout.fragment_explore: {
        return com.zennora.reader.databinding.FragmentExploreBinding.bind(view, bindingComponent);
      }
      case  com.zennora.reader.R.layout.fragment_pay: {
        return com.zennora.reader.databinding.FragmentPayBinding.bind(view, bindingComponent);
      }
      case  com.zennora.reader.R.layout.item_ad_page: {
        return com.zennora.reader.databinding.ItemAdPageBinding.bind(view, bindingComponent);
      }
      case  com.zennora.reader.R.layout.item_book_chapter_download_layout: {
        return com.zennora.reader.databinding.ItemBookChapterDownloadLayoutBinding.bind(view, bindingComponent);
      }
      case  com.zennora.reader.R.layout.item_book_chapter_layout: {
        return com.zennora.reader.databinding.ItemBookChapterLayoutBinding.bind(view, bindingComponent);
      }
      case  com.zennora.reader.R.layout.item_book_mark: {
        return com.zennora.reader.databinding.ItemBookMarkBinding.bind(view, bindingComponent);
      }
      case  com.zennora.reader.R.layout.item_book_volume_layout: {
        return com.zennora.reader.databinding.ItemBookVolumeLayoutBinding.bind(view, bindingComponent);
      }
      case  com.zennora.reader.R.layout.item_pay_way_layout: {
        return com.zennora.reader.databinding.ItemPayWayLayoutBinding.bind(view, bindingComponent);
      }
      case  com.zennora.reader.R.layout.popup_cate_filter: {
        return com.zennora.reader.databinding.PopupCateFilterBinding.bind(view, bindingComponent);
      }
      case  com.zennora.reader.R.layout.view_no_network: {
        return com.zennora.reader.databinding.ViewNoNetworkBinding.bind(view, bindingComponent);
      }
    }
    return binding;
  }
  /**
   * Overload for layouts bound from several root views at once. It returns null for every id, so
   * no layout here is bound from an array of views.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    return null;
  }
  /**
   * Reverses a layout tag into its resource id. Tags have the form "layout/<layout name>_0", so
   * "layout/fragment_pay_0" returns R.layout.fragment_pay. Each layout named here also has a case
   * in getDataBinder, so a returned id can be passed on to that method and will bind.
   */
  int getLayoutId(String tag) {
    // Checked first because a switch on a null String throws NullPointerException. A view without
    // a tag therefore gets 0 instead of crashing the lookup.
    if (tag == null) {
      return 0;
    }
    // A string switch matches on equals, so the order of these cases has no effect. A tag must
    // match exactly, including the "layout/" prefix and the "_0" suffix, or it falls through to 0.
    switch(tag) {
      case "layout/activity_read_book_0": {
        return com.zennora.reader.R.layout.activity_read_book;
      }
      case "layout/activity_topic_book_list_0": {
        return com.zennora.reader.R.layout.activity_topic_book_list;
      }
      case "layout/activity_book_page_list_0": {
        return com.zennora.reader.R.layout.activity_book_page_list;
      }
      case "layout/activity_book_detail_0": {
        return com.zennora.reader.R.layout.activity_book_detail;
      }
      case "layout/item_book_chapter_download_layout_0": {
        return com.zennora.reader.R.layout.item_book_chapter_download_layout;
      }
      case "layout/fragment_charge_0": {
        return com.zennora.reader.R.layout.fragment_charge;
      }
      case "layout/fragment_explore_0": {
        return com.zennora.reader.R.layout.fragment_explore;
      }
      case "layout/dialog_add_bookshelf_0": {
        return com.zennora.reader.R.layout.dialog_add_bookshelf;
      }
      case "layout/fragment_book_chapter_0": {
        return com.zennora.reader.R.layout.fragment_book_chapter;
      }
      case "layout/fragment_pay_0": {
        return com.zennora.reader.R.layout.fragment_pay;
      }
      case "layout/item_book_chapter_layout_0": {
        return com.zennora.reader.R.layout.item_book_chapter_layout;
      }
      case "layout/fragment_bookmark_0": {
        return com.zennora.reader.R.layout.fragment_bookmark;
      }
      case "layout/activity_wifi_callback_0": {
        return com.zennora.reader.R.layout.activity_wifi_callback;
      }
      case "layout/item_ad_page_0": {
        return com.zennora.reader.R.layout.item_ad_page;
      }
      case "layout/item_pay_way_layout_0": {
        return com.zennora.reader.R.layout.item_pay_way_layout;
      }
      case "layout/dialog_sign_success_0": {
        return com.zennora.reader.R.layout.dialog_sign_success;
      }
      case "layout/item_book_volume_layout_0": {
        return com.zennora.reader.R.layout.item_book_volume_layout;
      }
      case "layout/dialog_book_reader_setting_0": {
        return com.zennora.reader.R.layout.dialog_book_reader_setting;
      }
      case "layout/activity_web_view_0": {
        return com.zennora.reader.R.layout.activity_web_view;
      }
      case "layout/fragment_bookshelf_0": {
        return com.zennora.reader.R.layout.fragment_bookshelf;
      }
      case "layout/activity_welcome_0": {
        return com.zennora.reader.R.layout.activity_welcome;
      }
      case "layout/view_no_network_0": {
        return com.zennora.reader.R.layout.view_no_network;
      }
      case "layout/fragment_bookstore_0": {
        return com.zennora.reader.R.layout.fragment_bookstore;
      }
      case "layout/item_book_mark_0": {
        return com.zennora.reader.R.layout.item_book_mark;
      }
      case "layout/activity_topic_detail_0": {
        return com.zennora.reader.R.layout.activity_topic_detail;
      }
      case "layout/popup_cate_filter_0": {
        return com.zennora.reader.R.layout.popup_cate_filter;
      }
      case "layout/dialog_bookshelf_setting_0": {
        return com.zennora.reader.R.layout.dialog_bookshelf_setting;
      }
      case "layout/activity_book_manage_0": {
        return com.zennora.reader.R.layout.activity_book_manage;
      }
    }
    // No tag matched. Android never assigns resource id 0, so callers can treat it as "not a known
    // layout".
    return 0;
  }
  /**
   * Treats the numeric id as an index into InnerBrLookup.sKeys. With the current array, 0 gives
   * "_all", 1 gives "handler", and 2 or -1 gives null.
   */
  String convertBrIdToString(int id) {
    // Rejects ids outside the array before indexing. Without this check, an unknown id would throw
    // ArrayIndexOutOfBoundsException instead of returning null.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }
    /**
     * Nested static class, so the JVM builds the array only when convertBrIdToString first touches
     * it. Each name's position in the array is the id it answers for, so inserting or reordering
     * names changes the result for every later id.
     */
    private static class InnerBrLookup {
        static String[] sKeys = new String[] {
            "_all"
            ,"handler"};
    }
}
