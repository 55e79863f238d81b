/*
 * Loads category lists from CategoryService on background threads and posts each response as an
 * event.
 */
package com.zennora.reader.mvp.presenter;

import com.zennora.reader.mvp.model.RespBean.BookCateListRespBean;
import com.zennora.reader.network.service.CategoryService;

public class CategoryPresenter extends BasePresenter
{
    private static final String TAG = "CategoryPresenter";

    private static CategoryPresenter mCategoryPresenter = null;

    private CategoryPresenter()
    {
    }

    public static synchronized CategoryPresenter getInstance()
    {
        if (mCategoryPresenter == null)
        {
            mCategoryPresenter = new CategoryPresenter();
        }
        return mCategoryPresenter;
    }

    public void getCategoryList(final boolean isRefresh, final Object tag)
    {
        runOnBackground(new Runnable()
        {
            @Override
            public void run()
            {
                BookCateListRespBean bookCateListRespBean = CategoryService.getInstance().getCategoryList();
                // A code 0 answer without data becomes -1; the tag is set only when one was given,
                // and isRefresh does not change the request.
                if (bookCateListRespBean.getCode() == 0 && !bookCateListRespBean.hasData())
                {
                    bookCateListRespBean.setCode(-1);
                }
                if (tag != null)
                {
                    bookCateListRespBean.setTag(tag);
                }
                postEvent(bookCateListRespBean);
            }
        });
    }

    public void loadBookCates2(final int cate1_id)
    {
        runOnBackground(new Runnable()
        {
            @Override
            public void run()
            {
                // Unlike getCategoryList, the response is posted as the service returned it, with
                // no data check and no tag.
                BookCateListRespBean cateListRespBean2 = CategoryService.getInstance().getCategoryList2(cate1_id);
                postEvent(cateListRespBean2);
            }
        });
    }
}
