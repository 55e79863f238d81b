/*
 * Declares the Retrofit endpoint contract that the reader module uses to reach its backend for
 * book details, chapters and volumes, comments, bookmarks, audio, comic unlocking, gold exchange,
 * reading tasks and recommendations. Retrofit generates the implementation at runtime. Methods
 * returning Observable send nothing until they are subscribed, while methods returning Call are
 * run by the caller through execute or enqueue. Most POST methods take a prebuilt RequestBody, so
 * the caller picks the encoding and content type. Paths with a leading slash resolve from the host
 * root, while those without resolve under the base URL's own path.
 */
package com.zennora.reader.jinshu.module_reader.data.api;

import com.zennora.reader.jinshu.lib_common.data.bean.BaseResponse;
import com.zennora.reader.jinshu.lib_common.data.bean.BookConfigBean;
import com.zennora.reader.jinshu.lib_common.data.bean.ComicPurchaseBean;
import com.zennora.reader.jinshu.lib_common.data.bean.ComicPurchaseSuccessBean;
import com.zennora.reader.jinshu.lib_common.data.bean.EmptyResponse;
import com.zennora.reader.jinshu.lib_common.data.bean.ReaderQuitReadBean;
import com.zennora.reader.jinshu.lib_common.data.bean.reader.ExchangeGoldUsableBean;
import com.zennora.reader.jinshu.module_reader.audioreader.bean.AudioResp;
import com.zennora.reader.jinshu.module_reader.data.bean.ActionGiveVipData;
import com.zennora.reader.jinshu.module_reader.data.bean.BookBuyKindData;
import com.zennora.reader.jinshu.module_reader.data.bean.BookCommendChildListBean;
import com.zennora.reader.jinshu.module_reader.data.bean.BookCommendChildrenBean;
import com.zennora.reader.jinshu.module_reader.data.bean.BookCommentItemBean;
import com.zennora.reader.jinshu.module_reader.data.bean.BookCommentListBean;
import com.zennora.reader.jinshu.module_reader.data.bean.BookCommentNumBean;
import com.zennora.reader.jinshu.module_reader.data.bean.BookCustomerWidgetBean;
import com.zennora.reader.jinshu.module_reader.data.bean.BookDetailRecommendRespBean;
import com.zennora.reader.jinshu.module_reader.data.bean.BookMarkRespBean;
import com.zennora.reader.jinshu.module_reader.data.bean.BookVolumesOrChaptersReqBean;
import com.zennora.reader.jinshu.module_reader.data.bean.ChapterCommentBean;
import com.zennora.reader.jinshu.module_reader.data.bean.ChapterEndRecommendBean;
import com.zennora.reader.jinshu.module_reader.data.bean.ChapterMixCommentBean;
import com.zennora.reader.jinshu.module_reader.data.bean.ChapterVideoBean;
import com.zennora.reader.jinshu.module_reader.data.bean.ChapterVoiceItemBean;
import com.zennora.reader.jinshu.module_reader.data.bean.ComingSoonStatusData;
import com.zennora.reader.jinshu.module_reader.data.bean.DownloadConfigBean;
import com.zennora.reader.jinshu.module_reader.data.bean.ExchangeVipData;
import com.zennora.reader.jinshu.module_reader.data.bean.GuessLikeBookBean;
import com.zennora.reader.jinshu.module_reader.data.bean.HighEcpmBean;
import com.zennora.reader.jinshu.module_reader.data.bean.ListenTimeReportBean;
import com.zennora.reader.jinshu.module_reader.data.bean.NewReaderPushData;
import com.zennora.reader.jinshu.module_reader.data.bean.ParagraphCommentResultBean;
import com.zennora.reader.jinshu.module_reader.data.bean.StatBean;
import com.zennora.reader.jinshu.module_reader.data.bean.StoryReadBean;
import com.zennora.reader.jinshu.module_reader.data.bean.UnlockListenTimeRequest;
import com.zennora.reader.jinshu.module_reader.data.bean.UpdateCalendarData;
import com.zennora.reader.jinshu.module_reader.data.bean.UrgeUpdateData;
import com.zennora.reader.jinshu.module_reader.data.bean.UserFreeOneBean;
import com.zennora.reader.jinshu.module_reader.database.entities.BookDetailEntity;
import com.zennora.reader.jinshu.module_reader.database.entities.ReaderTaskBean;
import com.zennora.reader.mvp.model.BookInfoBean;
import com.zennora.reader.mvp.model.BookReadModel;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Instances come from a Retrofit object with an RxJava call adapter and a response converter
 * registered. Without the adapter, Retrofit rejects every method here whose return type is
 * Observable. The mix of rooted and relative paths only gives the same result when the base URL
 * has no path: with a base path ending in api/, v3/x becomes api/v3/x but /v3/x drops the api
 * segment.
 */
public interface BookReaderService {


    /**
     * Pages the replies under one parent comment by offset and limit. Because parent_id is a
     * String, passing null makes Retrofit leave that query parameter out rather than fail.
     */
    @GET("v3/comment/children")
    Observable<BaseResponse<BookCommendChildListBean>> getChildComments(
            @Query("parent_id") String parent_id,
            @Query("offset") int offset,
            @Query("limit") int limit);


    /**
     * Returns a Call rather than an Observable, so the caller can run it synchronously with
     * execute off the main thread. A Call runs only once and must be cloned before a retry.
     */
    @GET("/v3/book/audioChapter")
    Call<BaseResponse<AudioResp.DataBean>> getAudioChapter(@Query("book_id") int bookId,
                                                           @Query("chapter_id") int chapterId,
                                                           @Query("type") String type);


    /**
     * The chapters to look up travel in the posted body, and the reply is a list of voice entries.
     */
    @POST("/v3/voice/mychaptervoices")
    Observable<BaseResponse<List<ChapterVoiceItemBean>>> getChapterVoices(@Body RequestBody requestBody);

    /**
     * Uses a rooted path and returns the comic purchase options for one book as a list.
     */
    @GET("/v3/cartoon/conf")
    Observable<BaseResponse<List<ComicPurchaseBean>>> getComicPurchaseConfig(@Query("book_id") int book_id);

    /**
     * Uses a relative path, so it resolves under the base URL path, unlike the rooted /v3/book/dl
     * used by downloadBook.
     */
    @GET("v3/book/preDL")
    Observable<BaseResponse<DownloadConfigBean>> getBookPreDownloadConfig(@Query("book_id")int bookId);

    /**
     * Returns chapter and section comments together in one bean, with limit capping the size.
     */
    @GET("v3/comment/chaptersection")
    Observable<BaseResponse<ChapterMixCommentBean>> getChapterMixComments(@Query("chapter_id")
                                                                          int chapterId,
                                                                          @Query("limit")
                                                                          int limit);



    @POST("v3/recommend/quitread")
    Observable<BaseResponse<ReaderQuitReadBean>> getQuitReadRecommend(@Body RequestBody requestBody);



    /**
     * Rooted path; the story and position to read are carried in the posted body.
     */
    @POST("/v3/story/read")
    Observable<BaseResponse<StoryReadBean>> postStoryRead(@Body RequestBody requestBody);


    @POST("v3/comment/shield")
    Observable<BaseResponse<Boolean>> shieldComment(@Body RequestBody requestBody);



    /**
     * 接口获取图书详情
     *
     * @return
     */
    @GET("/v3/book/detail/{id}")
    Call<BaseResponse<BookDetailEntity>> getBookDetailCall(@Path("id") int id);



    /**
     * 阅读进度上报
     *
     * @param requestBody
     * @return
     */
    @POST("/v3/userbook/setpercent")
    Observable<BaseResponse<String>> setReadPercent(@Body RequestBody requestBody);

    @POST("/v3/book/dl")
    @Streaming
    Call<ResponseBody> downloadBook(@Body RequestBody requestBody);




    /**
     * Shares v3/bookasyn/reward with confirmReadTaskReward. This variant parses the data as a
     * ReadTask, while the other reads only the EmptyResponse envelope, so callers choose by
     * whether they need the updated task back.
     */
    @POST("v3/bookasyn/reward")
    Observable<BaseResponse<ReaderTaskBean.ReadTask>> claimReadTaskReward(
            @Body RequestBody requestBody
    );



    /**
     * 获取评论统计信息
     * @return
     */
    @GET("v3/comment/stat")
    Observable<BaseResponse<StatBean>> getCommentStat(
            @Query("subject_type") int subject_type,
            @Query("subject_id") int subject_id,
            @Query("start_time") long start_time
    );


    /**
     * subject_type and subject_id select what the comments belong to, and addition_id narrows the
     * selection further. Offset and limit page the result: offset 20 with limit 10 asks for items
     * 21 to 30.
     */
    @GET("v3/comment/list")
    Observable<BaseResponse<BookCommentListBean>> getCommentList(
            @Query("subject_type") int subject_type,
            @Query("subject_id") int subject_id,
            @Query("addition_id") int addition_id,
            @Query("offset") int offset,
            @Query("limit") int limit
    );


    /**
     * 领取高ecpm奖励
     */
    @POST("/v3/highecpm/draw")
    Observable<BaseResponse<HighEcpmBean>> drawHighEcpm(@Body RequestBody requestBody);


    /**
     * pos_start and pos_end bound the paragraph range inside the chapter whose comments are
     * listed. getSectionHotList takes the same five arguments for its ranked list.
     */
    @GET("v3/sectioncomment/list")
    Observable<BaseResponse<BookCommentListBean>> getSectionCommentList(
            @Query("chapter_id") int chapter_id,
            @Query("pos_start") int pos_start,
            @Query("pos_end") int pos_end,
            @Query("offset") int offset,
            @Query("limit") int limit
    );


    /**
     * Sends the same GET as getCommentList, with identical parameters. Only the bean used to read
     * the body differs, so the reply shape must satisfy both BookCommentListBean and
     * BookCommentNumBean.
     */
    @GET("v3/comment/list")
    Observable<BaseResponse<BookCommentNumBean>> getCommentNum(
            @Query("subject_type") int subject_type,
            @Query("subject_id") int subject_id,
            @Query("addition_id") int addition_id,
            @Query("offset") int offset,
            @Query("limit") int limit
    );



    /**
     * The comment to delete is identified inside the posted body, and the Boolean data reports the
     * outcome.
     */
    @POST("v3/comment/delete")
    Observable<BaseResponse<Boolean>> deleteComment(
            @Body RequestBody requestBody
    );


    /**
     * Takes no arguments and reads the currently usable gold exchange options. It returns the same
     * bean type as exchangeGold.
     */
    @GET("v3/exchangegold/usable")
    Observable<BaseResponse<ExchangeGoldUsableBean>> getUsableExchangeGold();


    @POST("v3/comment/star")
    Observable<BaseResponse<Boolean>> starComment(
            @Body RequestBody requestBody
    );


    /**
     * Returns the same ExchangeGoldUsableBean as getUsableExchangeGold, so the caller can update
     * its state from this response.
     */
    @POST("v3/exchangegold/goExchange")
    Observable<BaseResponse<ExchangeGoldUsableBean>> exchangeGold(
            @Body RequestBody requestBody
    );



    /**
     * The posted body carries the request details, and the reply is parsed as ActionGiveVipData.
     */
    @POST("v3/userfree/sendsecondvipbyday")
    Observable<BaseResponse<ActionGiveVipData>> sendSecondVipByDay(@Body RequestBody requestBody);



    /**
     * Hits the same endpoint as unlockComicCall. This form is reactive, while that one returns a
     * Call for synchronous execution.
     */
    @POST("v3/cartoon/unlock")
    Observable<BaseResponse<ComicPurchaseSuccessBean>> unlockComic(@Body RequestBody requestBody);




    /**
     * 获取用户免费信息
     *
     * @param requestBody
     * @return
     */
    @POST("/v3/userfree/getone")
    Observable<BaseResponse<UserFreeOneBean>> getUserFreeOne(@Body RequestBody requestBody);


    /**
     * Rooted path; limit caps how many recommended books come back for the given book.
     */
    @GET("/v3/recommend/chapterEnd")
    Observable<BaseResponse<ChapterEndRecommendBean>> getChapterEndRecommend(@Query("book_id")int bookId, @Query("limit")int limit);


    /**
     * user_id is a long substituted into the path. A Path argument cannot be null, since Retrofit
     * rejects null path values.
     */
    @GET("v3/user/follow/{user_id}")
    Observable<BaseResponse<String>> getUserFollow(@Path("user_id") long userId);


    /**
     * Shares the rooted /v3/book prefix with getBookDetail and takes the book id in the path.
     */
    @GET("/v3/book/config/{id}")
    Observable<BaseResponse<BookConfigBean>> getBookConfig(@Path("id") int id);

    /**
     * Posts a reading history entry; the Boolean data carries the server's result.
     */
    @POST("/v3/uc/history")
    Observable<BaseResponse<Boolean>> postReadHistory(@Body
                                                   RequestBody requestBody);

    /**
     * Returns EmptyResponse instead of a BaseResponse, so no data payload is parsed, only the
     * envelope. unsubscribeBook uses the same shape.
     */
    @POST("v3/usersubscribebook/subscribe")
    Observable<EmptyResponse> subscribeBook(@Body RequestBody requestBody);

    //评论详情
    @GET("v3/comment/detail")
    Observable<BaseResponse<BookCommentItemBean>> getCommentDetail(
            @Query("comment_id") String comment_id

    );


    /**
     * The book to urge is named in the posted body, and the reply is parsed as UrgeUpdateData.
     */
    @POST("v3/userurgebook/urge")
    Observable<BaseResponse<UrgeUpdateData>> urgeBookUpdate(@Body RequestBody requestBody);


    /**
     * The calendar arrives as a list for one book_id.
     */
    @GET("/v3/book/updatecalendar")
    Observable<BaseResponse<List<UpdateCalendarData>>> getUpdateCalendar(
            @Query("book_id") int book_id
    );



    /**
     * Takes no arguments and reads the push theme data for the reader.
     */
    @GET("/v3/push/theme")
    Observable<BaseResponse<NewReaderPushData>> getReaderPushTheme();

    /**
     * Takes no arguments and returns the reading task index. Its tasks are claimed through
     * claimReadTaskReward or confirmReadTaskReward.
     */
    @GET("v3/bookasyn/index")
    Observable<BaseResponse<ReaderTaskBean>> getReaderTaskIndex();





    /**
     * All three parameters go into the query, and limit caps the number of chapter comments
     * returned.
     */
    @GET("/v3/comment/chapter")
    Observable<BaseResponse<ChapterCommentBean>> getChapterComments(@Query("book_id")int book_id,@Query("chapter_id")int chapter_id,@Query("limit")int limit);


    /**
     * 获取激励视频
     */
    @GET("/v3/chapter/video")
    Observable<BaseResponse<ChapterVideoBean>> getChapterVideo(
            @Query("book_id") int book_id, @Query("chapter_id") int chapter_id
    );

    /**
     * 添加反馈接口
     *
     * @return
     */
    @POST("/v3/feedback/add")
    Observable<BaseResponse<Boolean>> addFeedback(@Body RequestBody requestBody);

    /**
     * id names the book, and offset and limit page the guess-you-like list.
     */
    @GET("/v3/audio/guesslike")
    Observable<BaseResponse<List<GuessLikeBookBean>>> getGuessLikeBooks(@Query("id")int id, @Query("offset")int offset, @Query("limit")int limit);
    /**
     * Relative path with no parameters, returning a list of widget beans.
     */
    @GET("v3/authasyn/readerWidgets")
    Observable<BaseResponse<List<BookCustomerWidgetBean>>> getReaderWidgets();


    /**
     * Unlike the other POSTs, this one takes a typed object. The registered converter serializes
     * it into the body, so the field names of UnlockListenTimeRequest decide the wire keys.
     */
    @POST("v3/ttsduration/report")
    Observable<BaseResponse<ListenTimeReportBean>> reportListenTime(@Body UnlockListenTimeRequest unlockListenTimeRequest);


    /**
     * Rooted path. It returns the same BookMarkRespBean.DataBean as reportBookmark and
     * addBookmark, so callers can handle all three replies alike.
     */
    @POST("/v3/bookmark/sync")
    Observable<BaseResponse<BookMarkRespBean.DataBean>> syncBookmarks(@Body RequestBody requestBody);


    /**
     * Same response type as syncBookmarks; the bookmark details travel in the posted body.
     */
    @POST("/v3/bookmark/report")
    Observable<BaseResponse<BookMarkRespBean.DataBean>> reportBookmark(@Body RequestBody requestBody);


    /**
     * Shares the v3/exchangegold prefix with the gold exchange calls but parses the data as
     * ExchangeVipData.
     */
    @GET("v3/exchangegold")
    Observable<BaseResponse<ExchangeVipData>> getExchangeVip();



    @Streaming
    @GET
    Call<ResponseBody> downloadByUrl(@Url String url);

    /**
     * The chosen buy kind travels in the posted body, and the reply is parsed as BookBuyKindData.
     */
    @POST("v3/profile/setBookBuyKind")
    Observable<BaseResponse<BookBuyKindData>> setBookBuyKind(@Body RequestBody requestBody);



    /**
     * 获取推荐书籍
     *
     * @return
     */
    @GET("/v3/recommend/page")
    Observable<BaseResponse<List<BookInfoBean>>> getRecommendPage(
            @Query("book_id") int bookId,
            @Query("page") int page,
            @Query("limit") int limit,
            @Query("type") int type
    );

    /**
     * 可见章节
     * @param book_id
     * @param page
     * @param limit
     * @return
     */
    @GET("/v3/book/chapters/{id}")
    Observable<BaseResponse<BookVolumesOrChaptersReqBean.DataBean>> getBookChapters(
            @Path("id") int book_id,
            @Query("page") int page,
            @Query("limit") int limit);

    /**
     * 阅读任务奖励领取
     *
     * @param requestBody
     * @return
     */
    @POST("v3/bookasyn/reward")
    Observable<EmptyResponse> confirmReadTaskReward(
            @Body RequestBody requestBody
    );




    /**
     * 在章节章评提交
     */
    @POST("v3/comment/add")
    Observable<BaseResponse<BookCommendChildrenBean>> addChildComment(
            @Body RequestBody requestBody
    );

    /**
     * 预约未来章节
     *
     * @return
     */
    @GET("v3/voice/setreprint")
    Observable<BaseResponse<ComingSoonStatusData>> getSetReprintStatus();


    /**
     * Takes the same chapter, paragraph range and paging arguments as getSectionCommentList, but
     * reads the hot list endpoint.
     */
    @GET("v3/sectioncomment/hotlist")
    Observable<BaseResponse<BookCommentListBean>> getSectionHotList(
            @Query("chapter_id") int chapter_id,
            @Query("pos_start") int pos_start,
            @Query("pos_end") int pos_end,
            @Query("offset") int offset,
            @Query("limit") int limit
    );


    /**
     * 预约未来章节状态
     *
     * @return
     */
    @GET("v3/voice/getreprint")
    Observable<BaseResponse<ComingSoonStatusData>> getReprintStatus();




    /**
     * 评论点赞
     */
    @POST("v3/comment/like")
    Observable<BaseResponse<Boolean>> likeComment(@Body RequestBody requestBody);


    /**
     * 获取图书详情
     *
     * @return
     */
    @GET("/v3/book/detail/{id}")
    Observable<BaseResponse<BookDetailEntity>> getBookDetail(@Path("id") int id);


    /**
     * Returns a Call, so the caller can execute the read request synchronously. Each attempt needs
     * a fresh or cloned Call.
     */
    @POST("/v3/book/read")
    Call<BaseResponse<BookReadModel>> getBookRead(@Body RequestBody requestBody);

    /**
     * 段评评论
     */
    @POST("v3/sectioncomment/add")
    Observable<BaseResponse<BookCommendChildrenBean>> addSectionComment(
            @Body RequestBody requestBody
    );

    /**
     * 章评提交
     */
    @POST("v3/comment/add")
    Observable<BaseResponse<String>> addComment(
            @Body RequestBody requestBody
    );


    /**
     * 章评或段评已读
     */
    @GET("/v3/comment/look")
    Observable<BaseResponse<Object>> lookComment(@Query("book_id") int book_id, @Query("chapter_id")int chapter_id
            , @Query("comment_id") String comment_id, @Query("comment_type")int comment_type);




    /**
     * Mirrors subscribeBook; only the status in the envelope is parsed.
     */
    @POST("v3/usersubscribebook/unsubscribe")
    Observable<EmptyResponse> unsubscribeBook(@Body RequestBody requestBody);

    /**
     * 解锁章节
     * @param requestBody
     * @return
     */
    @POST("v3/cartoon/unlock")
    Call<BaseResponse<ComicPurchaseSuccessBean>> unlockComicCall(@Body RequestBody requestBody);


    /**
     * 段评列表接口
     */
    @GET("v3/sectioncomment/chapter")
    Observable<BaseResponse<ParagraphCommentResultBean>> getSectionChapterComments(
            @Query("chapter_id") int chapterId,
            @Query("offset") int offset,
            @Query("limit")int limit);






    /**
     * 获取所有分卷
     *
     * @return
     */
    @GET("/v3/book/volumes/{id}")
    Observable<BaseResponse<BookVolumesOrChaptersReqBean.DataBean>> getBookVolumes(@Path("id") int id);


    /**
     * 书末推荐
     *
     * @param book_id
     * @return
     */
    @GET("v3/recommend/bookEnd")
    Observable<BaseResponse<ChapterEndRecommendBean>> getBookEndRecommend(
            @Query("book_id") int book_id,
            @Query("limit") int limit
    );


    /**
     * 添加书签
     *
     * @param requestBody
     * @return
     */
    @POST("/v3/bookmark")
    Observable<BaseResponse<BookMarkRespBean.DataBean>> addBookmark(
            @Body RequestBody requestBody
    );


    /**
     * 详情推荐
     *
     * @param requestBody
     * @return
     */
    @POST("v3/recommend/detail")
    Observable<BaseResponse<BookDetailRecommendRespBean>> getRecommendDetail(
            @Body RequestBody requestBody
    );



    /**
     * 段评评论点赞
     */
    @POST("v3/sectioncomment/like")
    Observable<BaseResponse<Boolean>> likeSectionComment(
            @Body RequestBody requestBody);

    /**
     * Counterpart of likeComment. Both post the comment's identity in the body and read a Boolean
     * result, so the caller toggles by choosing which one to send.
     */
    @POST("v3/comment/unlike")
    Observable<BaseResponse<Boolean>> unlikeComment(
            @Body RequestBody requestBody
    );


}
