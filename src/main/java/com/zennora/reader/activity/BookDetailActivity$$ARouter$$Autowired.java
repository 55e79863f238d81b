/*
 * Fills a BookDetailActivity's fields from the extras of its launch intent when inject is called
 * on it. Each field keeps its current value as the default, so an extra that is missing leaves the
 * field unchanged. Int and boolean fields are read with getIntExtra and getBooleanExtra. String
 * fields are read from getExtras() only when that bundle is not null. The extra keys differ from
 * the field names, for example "bookid" fills bookId and "closedetail" fills closeDetailType.
 */
package com.zennora.reader.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BookDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a BookDetailActivity, or this cast throws ClassCastException.
    BookDetailActivity substitute = (BookDetailActivity)target;
    substitute.bookId = substitute.getIntent().getIntExtra("bookid", substitute.bookId);
    substitute.bookName = substitute.getIntent().getExtras() == null ? substitute.bookName : substitute.getIntent().getExtras().getString("name", substitute.bookName);
    substitute.closeDetailType = substitute.getIntent().getIntExtra("closedetail", substitute.closeDetailType);
    substitute.userVoucherId = substitute.getIntent().getExtras() == null ? substitute.userVoucherId : substitute.getIntent().getExtras().getString("user_voucher_id", substitute.userVoucherId);
    substitute.upackRecId = substitute.getIntent().getExtras() == null ? substitute.upackRecId : substitute.getIntent().getExtras().getString("upack_rec_id", substitute.upackRecId);
    substitute.cpackUniRecId = substitute.getIntent().getExtras() == null ? substitute.cpackUniRecId : substitute.getIntent().getExtras().getString("cpack_uni_rec_id", substitute.cpackUniRecId);
    substitute.fromSource = substitute.getIntent().getExtras() == null ? substitute.fromSource : substitute.getIntent().getExtras().getString("from", substitute.fromSource);
    substitute.webUrl = substitute.getIntent().getExtras() == null ? substitute.webUrl : substitute.getIntent().getExtras().getString("weburl", substitute.webUrl);
    substitute.webType = substitute.getIntent().getIntExtra("webtype", substitute.webType);
    substitute.isRecommend = substitute.getIntent().getBooleanExtra("is_recommend", substitute.isRecommend);
  }
}
