/*
 * Holds the integer ids that name the binding variables, one public constant per name, numbered 0
 * through 141 with no gaps. Apart from _all, which is fixed at 0, the ids run upward in the
 * character-code order of the names, where uppercase letters sort before lowercase ones: View
 * takes 1, and the lowercase names follow from 2. DataBinderMapperImpl.InnerBrLookup writes out
 * the same id-to-name pairs again and uses them to turn an id back into its name. An added,
 * removed or renumbered constant therefore needs the same change there, or convertBrIdToString
 * will return the wrong name or null.
 */
package com.zalroro.ad.databinding;

public class BR {
  /**
   * View sits at 1 rather than among the v names because 'V' has a lower character code than every
   * lowercase letter, so it sorts ahead of adBannerListener.
   */
  public static final int View = 1;

  /**
   * _all is the only id outside the sorted run: it stays 0, while every other name takes a value
   * from 1 onward.
   */
  public static final int _all = 0;

  public static final int adBannerListener = 2;

  public static final int adCEBListener = 3;

  public static final int adInsertListener = 4;

  public static final int adapter = 5;

  public static final int adapterR = 6;

  /**
   * bottomLoginListener and bottomlistener are separate names because ids are matched by exact
   * spelling; the capital L sorts before the lowercase l, so bottomLoginListener gets 18 and this
   * one gets 19.
   */
  public static final int adapterTag = 7;

  public static final int appbarOffsetListener = 8;

  public static final int bannerClickListener = 9;

  public static final int bean = 10;

  public static final int bgAdapter = 11;

  public static final int bgColor = 12;

  public static final int bgItemDecoration = 13;

  public static final int bgLM = 14;

  public static final int bindViewCallBack = 15;

  public static final int bookCover = 16;

  public static final int bottomListener = 17;

  public static final int bottomLoginListener = 18;

  public static final int bottomlistener = 19;

  public static final int cellingListener = 20;

  public static final int chapterCheckListener = 21;

  public static final int chapterSBCListener = 22;

  public static final int chapterTitle = 23;

  public static final int checkChange = 24;

  public static final int click = 25;

  public static final int clickListener = 26;

  public static final int collect = 27;

  public static final int collectAdapter = 28;

  public static final int collectDecoration = 29;

  public static final int collectLayoutManager = 30;

  /**
   * A name that is a prefix of another sorts first, so layoutManager takes 67, layoutManagerR 68
   * and layoutManagerTag 69.
   */
  public static final int commentPop = 31;

  public static final int commentPopListener = 32;

  public static final int commonCard = 33;

  public static final int context = 34;

  public static final int cs = 35;

  /**
   * Names made of m and an uppercase letter (mAdapter through mRecyclerViewItemShowListener, 77 to
   * 80) come before maxLength at 81, for the same uppercase-first reason.
   */
  public static final int ctx = 36;

  public static final int decoration = 37;

  public static final int decoratorHelper = 38;

  public static final int defaultPageClickListener = 39;

  public static final int detailFragment = 40;

  public static final int editChanged = 41;

  public static final int editorActionListener = 42;

  public static final int edtChangeListener = 43;

  public static final int filterAdapter = 44;

  public static final int filterLayoutManager = 45;

  public static final int fragment = 46;

  public static final int friendItemDecoration = 47;

  public static final int goldString = 48;

  public static final int gridListener = 49;

  public static final int historyAdapter = 50;

  public static final int historyLM = 51;

  public static final int homeCard = 52;

  public static final int horizontalScrollListener = 53;

  public static final int hotWordAdapter = 54;

  public static final int hotWordLM = 55;

  public static final int introduceChangeListener = 56;

  public static final int isContinue = 57;

  public static final int itemData = 58;

  public static final int itemDecoration = 59;

  public static final int itemDecorator = 60;

  public static final int itemPresenter = 61;

  public static final int itemShowListener = 62;

  /**
   * The numbered variants sort straight after the bare name: textSmsCodeChangeListener is 130, the
   * 2 variant 131, the 3 variant 132. textSmsPhoneChangeListener follows at 133 because 'P' sorts
   * after 'C'.
   */
  public static final int keywordAdapter = 63;

  public static final int keywordLM = 64;

  public static final int lWidgetListener = 65;

  public static final int lastScrollListener = 66;

  public static final int layoutManager = 67;

  public static final int layoutManagerR = 68;

  public static final int layoutManagerTag = 69;

  public static final int lightSBCListener = 70;

  public static final int likeAnimListener = 71;

  public static final int listAdapter = 72;

  public static final int listLayoutManager = 73;

  public static final int listener = 74;

  public static final int lm = 75;

  public static final int loadMoreListener = 76;

  public static final int mAdapter = 77;

  public static final int mClick = 78;

  public static final int mCollectRecyclerViewItemShowListener = 79;

  public static final int mRecyclerViewItemShowListener = 80;

  public static final int maxLength = 81;

  public static final int nameChangeListener = 82;

  public static final int nestScrollListener = 83;

  public static final int nestedScrollListener = 84;

  public static final int onGridClick = 85;

  public static final int onLoadMoreListener = 86;

  public static final int onScrollListener = 87;

  public static final int pageChangeListener = 88;

  public static final int pageListener = 89;

  public static final int pageNavigationListener = 90;

  public static final int paragraphCheckListener = 91;

  public static final int payAdapter = 92;

  public static final int payLayoutManager = 93;

  public static final int rMenuListener = 94;

  public static final int radioButtonListener = 95;

  public static final int rankParentAdapter = 96;

  public static final int rankParentVm = 97;

  public static final int readerHelper = 98;

  public static final int recommendAdapter = 99;

  public static final int recommendListener = 100;

  public static final int recommendlayoutManager = 101;

  public static final int recyclerViewItemShowListener = 102;

  public static final int refreshListener = 103;

  public static final int resIdHotIcon = 104;

  public static final int resultAdapter = 105;

  public static final int resultLM = 106;

  public static final int resultTabListener = 107;

  public static final int resultVPListener = 108;

  public static final int scrollListener = 109;

  public static final int searchEdtChangeListener = 110;

  public static final int seekBarChangeListener = 111;

  public static final int similarAdapter = 112;

  public static final int similarlayoutManager = 113;

  public static final int smartlistener = 114;

  public static final int snapHelper = 115;

  public static final int starListener = 116;

  public static final int storyFragment = 117;

  public static final int storyScrollListener = 118;

  public static final int tabList = 119;

  public static final int tabListener = 120;

  public static final int tabSelectListener = 121;

  public static final int tabSelectedListener = 122;

  public static final int tagAdapter = 123;

  public static final int tagClickListener = 124;

  public static final int textChangeListener = 125;

  public static final int textChanged = 126;

  public static final int textSecretNewChangeListener = 127;

  public static final int textSecretPhoneChangeListener = 128;

  public static final int textSecretSecretChangeListener = 129;

  public static final int textSmsCodeChangeListener = 130;

  public static final int textSmsCodeChangeListener2 = 131;

  public static final int textSmsCodeChangeListener3 = 132;

  public static final int textSmsPhoneChangeListener = 133;

  public static final int tf = 134;

  public static final int tlListener = 135;

  public static final int tllistener = 136;

  public static final int userId = 137;

  public static final int viewBindingListener = 138;

  public static final int viewpageAdapter = 139;

  public static final int vipString = 140;

  /**
   * vm at 141 is the highest id, so the set has 142 entries; this is the capacity
   * DataBinderMapperImpl gives its name table.
   */
  public static final int vm = 141;
}
