/*
 * Supplies the data-binding mapper for this package. It creates no bindings itself and instead
 * hands the work to the five mappers returned by collectDependencies. Both getDataBinder overloads
 * check a tag-requirement table and then return null, and getLayoutId reads an empty map, so here
 * those lookups always give null or 0. Only convertBrIdToString yields data: it reads the static
 * InnerBrLookup table, which holds the same id-to-name pairs as the BR constants. All tables are
 * static and filled when their class loads, so the methods need no call order.
 */
package com.zennora.reader.jinshu;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * This table is empty, and SparseIntArray.get returns 0 for a missing key, so every layout id
   * read from it gives 0 and neither tag check can fire.
   */
  public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 5 matches the five mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    // Each entry is a new instance of another package's mapper; the data-binding framework
    // consults these for the layouts and variable ids this class does not handle.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.kunminx.binding_state.DataBinderMapperImpl());
    result.add(new com.kunminx.strictdatabinding.DataBinderMapperImpl());
    result.add(new com.zennora.reader.jinshu.lib_common.DataBinderMapperImpl());
    result.add(new com.zennora.reader.jinshu.module_main.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For any layout id, say 42, the empty table gives 0, so tag_id > 0 is false and the view's
    // tag is never read.
    int tag_id = tagRequiredIds.get(layoutId);
    if (tag_id > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }

    // Null tells the framework this mapper has no binding for the layout, so a merged lookup can
    // move on to the mappers from collectDependencies.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Returning before the tag check keeps views[0] from being read on a null or empty array,
    // which would throw.
    if (views == null || views.length == 0) {
      return null;
    }

    int tag_id = tagRequiredIds.get(layoutId);
    if (tag_id > 0) {
      // Only the first view's tag is checked; the rest of the array is not inspected.
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }

    // Gives the same null result as the single-view overload, for the same reason.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag short-circuits to 0, the value that means no layout here, without touching the
    // map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.layoutIds.get(tag);
    // The ternary avoids unboxing a null Integer, which would throw NullPointerException; because
    // the map is empty, every tag takes this branch and yields 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, so id 5 gives "adapter" while 142, one past
    // the highest id, gives null.
    String tmpVal = InnerBrLookup.brNames.get(localId);
    return tmpVal;
  }

  /**
   * A holder class whose static block fills the table once, when the class is first loaded.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> brNames;

    static {
      // A capacity of 142 covers ids 0 through 141, one slot for each BR constant.
      brNames = new SparseArray<String>(142);
      // Putting 1 before 0 has no effect on lookups, because SparseArray keeps its keys sorted
      // whatever the insertion order.
      brNames.put(1, "View");
      brNames.put(0, "_all");
      brNames.put(2, "adBannerListener");
      brNames.put(3, "adCEBListener");
      brNames.put(4, "adInsertListener");
      brNames.put(5, "adapter");
      brNames.put(6, "adapterR");
      brNames.put(7, "adapterTag");
      brNames.put(8, "appbarOffsetListener");
      brNames.put(9, "bannerClickListener");
      brNames.put(10, "bean");
      brNames.put(11, "bgAdapter");
      brNames.put(12, "bgColor");
      brNames.put(13, "bgItemDecoration");
      brNames.put(14, "bgLM");
      brNames.put(15, "bindViewCallBack");
      brNames.put(16, "bookCover");
      brNames.put(17, "bottomListener");
      brNames.put(18, "bottomLoginListener");
      brNames.put(19, "bottomlistener");
      brNames.put(20, "cellingListener");
      brNames.put(21, "chapterCheckListener");
      brNames.put(22, "chapterSBCListener");
      brNames.put(23, "chapterTitle");
      brNames.put(24, "checkChange");
      brNames.put(25, "click");
      brNames.put(26, "clickListener");
      brNames.put(27, "collect");
      brNames.put(28, "collectAdapter");
      brNames.put(29, "collectDecoration");
      brNames.put(30, "collectLayoutManager");
      brNames.put(31, "commentPop");
      brNames.put(32, "commentPopListener");
      brNames.put(33, "commonCard");
      brNames.put(34, "context");
      brNames.put(35, "cs");
      brNames.put(36, "ctx");
      brNames.put(37, "decoration");
      brNames.put(38, "decoratorHelper");
      brNames.put(39, "defaultPageClickListener");
      brNames.put(40, "detailFragment");
      brNames.put(41, "editChanged");
      brNames.put(42, "editorActionListener");
      brNames.put(43, "edtChangeListener");
      brNames.put(44, "filterAdapter");
      brNames.put(45, "filterLayoutManager");
      brNames.put(46, "fragment");
      brNames.put(47, "friendItemDecoration");
      brNames.put(48, "goldString");
      brNames.put(49, "gridListener");
      brNames.put(50, "historyAdapter");
      brNames.put(51, "historyLM");
      brNames.put(52, "homeCard");
      brNames.put(53, "horizontalScrollListener");
      brNames.put(54, "hotWordAdapter");
      brNames.put(55, "hotWordLM");
      brNames.put(56, "introduceChangeListener");
      brNames.put(57, "isContinue");
      brNames.put(58, "itemData");
      brNames.put(59, "itemDecoration");
      brNames.put(60, "itemDecorator");
      brNames.put(61, "itemPresenter");
      brNames.put(62, "itemShowListener");
      brNames.put(63, "keywordAdapter");
      brNames.put(64, "keywordLM");
      brNames.put(65, "lWidgetListener");
      brNames.put(66, "lastScrollListener");
      brNames.put(67, "layoutManager");
      brNames.put(68, "layoutManagerR");
      brNames.put(69, "layoutManagerTag");
      brNames.put(70, "lightSBCListener");
      brNames.put(71, "likeAnimListener");
      brNames.put(72, "listAdapter");
      brNames.put(73, "listLayoutManager");
      brNames.put(74, "listener");
      brNames.put(75, "lm");
      brNames.put(76, "loadMoreListener");
      brNames.put(77, "mAdapter");
      brNames.put(78, "mClick");
      brNames.put(79, "mCollectRecyclerViewItemShowListener");
      brNames.put(80, "mRecyclerViewItemShowListener");
      brNames.put(81, "maxLength");
      brNames.put(82, "nameChangeListener");
      brNames.put(83, "nestScrollListener");
      brNames.put(84, "nestedScrollListener");
      brNames.put(85, "onGridClick");
      brNames.put(86, "onLoadMoreListener");
      brNames.put(87, "onScrollListener");
      brNames.put(88, "pageChangeListener");
      brNames.put(89, "pageListener");
      brNames.put(90, "pageNavigationListener");
      brNames.put(91, "paragraphCheckListener");
      brNames.put(92, "payAdapter");
      brNames.put(93, "payLayoutManager");
      brNames.put(94, "rMenuListener");
      brNames.put(95, "radioButtonListener");
      brNames.put(96, "rankParentAdapter");
      brNames.put(97, "rankParentVm");
      brNames.put(98, "readerHelper");
      brNames.put(99, "recommendAdapter");
      brNames.put(100, "recommendListener");
      brNames.put(101, "recommendlayoutManager");
      brNames.put(102, "recyclerViewItemShowListener");
      brNames.put(103, "refreshListener");
      brNames.put(104, "resIdHotIcon");
      brNames.put(105, "resultAdapter");
      brNames.put(106, "resultLM");
      brNames.put(107, "resultTabListener");
      brNames.put(108, "resultVPListener");
      brNames.put(109, "scrollListener");
      brNames.put(110, "searchEdtChangeListener");
      brNames.put(111, "seekBarChangeListener");
      brNames.put(112, "similarAdapter");
      brNames.put(113, "similarlayoutManager");
      brNames.put(114, "smartlistener");
      brNames.put(115, "snapHelper");
      brNames.put(116, "starListener");
      brNames.put(117, "storyFragment");
      brNames.put(118, "storyScrollListener");
      brNames.put(119, "tabList");
      brNames.put(120, "tabListener");
      brNames.put(121, "tabSelectListener");
      brNames.put(122, "tabSelectedListener");
      brNames.put(123, "tagAdapter");
      brNames.put(124, "tagClickListener");
      brNames.put(125, "textChangeListener");
      brNames.put(126, "textChanged");
      brNames.put(127, "textSecretNewChangeListener");
      brNames.put(128, "textSecretPhoneChangeListener");
      brNames.put(129, "textSecretSecretChangeListener");
      brNames.put(130, "textSmsCodeChangeListener");
      brNames.put(131, "textSmsCodeChangeListener2");
      brNames.put(132, "textSmsCodeChangeListener3");
      brNames.put(133, "textSmsPhoneChangeListener");
      brNames.put(134, "tf");
      brNames.put(135, "tlListener");
      brNames.put(136, "tllistener");
      brNames.put(137, "userId");
      brNames.put(138, "viewBindingListener");
      brNames.put(139, "viewpageAdapter");
      brNames.put(140, "vipString");
      // This last entry must match BR.vm, the highest id, for the table to cover the full range.
      brNames.put(141, "vm");
    }
  }

  /**
   * The map is created with capacity 0 and nothing in the class fills it, so getLayoutId returns 0
   * for every non-null tag.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }
}
