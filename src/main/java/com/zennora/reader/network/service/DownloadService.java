/*
 * Downloads chapter lists, single chapter texts and whole books. Zip endpoints go through
 * download, which runs the limit check, status and body checks itself. On a non-JSON body it hands
 * the unread response stream and its length to a StreamData lambda that fills the bean. A JSON
 * answer there is decrypted with Rsa.decryptNV2 and parsed as the bean itself. Single chapters and
 * chapter checks return plain JSON beans through execute, all on one shared instance that
 * getInstance builds lazily.
 */
package com.zennora.reader.network.service;

import android.support.annotation.WorkerThread;

import com.zennora.reader.crypto.Rsa;
import com.zennora.reader.mvp.model.RespBean.BaseRespBean;
import com.zennora.reader.mvp.model.RespBean.BookDownloadRespBean;
import com.zennora.reader.mvp.model.RespBean.BookReadRespBean;
import com.zennora.reader.mvp.model.RespBean.ChapterListDownloadRespBean;
import com.zennora.reader.mvp.model.RespBean.ChapterSyncRespBean;
import com.zennora.reader.mvp.model.RespBean.CheckChapterRespBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

/**
 * Chapter lists, chapter texts and whole books. The list and book downloads answer a zip archive
 * (with a Content-Length) whose stream the bean hands over unread; on an error the server answers
 * a JSON bean instead (Content-Type application/json). Result codes as in BaseService.execute: 1
 * limit refused, -1 error, -2 empty body, -3 network.
 */
public class DownloadService extends BaseService<DownloadService> {
    private static volatile DownloadService instance = null;

    private Api api;

    /**
     * Volatile double-checked locking; clearCacheAndRequestLimitConfig runs on every call before
     * the instance is returned.
     */
    public static DownloadService getInstance() {
        if (instance == null) {
            synchronized (DownloadService.class) {
                if (instance == null) {
                    instance = new DownloadService();
                }
            }
        }
        instance.clearCacheAndRequestLimitConfig();
        return instance;
    }

    private DownloadService() {
        this.api = ServiceGenerator.createService(Api.class);
    }

    public interface Api {
        /** Zip holding "<book_id>.csv": the book's whole chapter list. */
        @Streaming
        @GET("/v1/download/chapterlist")
        Call<ResponseBody> downloadChapterZip(@Header("Cache-Control") String cacheControl, @Query("book_id") int bookId);

        /** Zip holding "<book_id>.inc.csv": chapters updated after last_update_time. */
        @Streaming
        @GET("/v1/download/chapterlistinc")
        Call<ResponseBody> downloadChapterIncZip(@Header("Cache-Control") String cacheControl, @Query("book_id") int bookId, @Query("last_update_time") int lastUpdateTime);

        /** Body {"book_id", "chapter_ids": [..]}; zip holding "<book_id>.sync.csv" for those chapters. */
        @Streaming
        @POST("/v1/download/chaptersync")
        Call<ResponseBody> chapterSync(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        /** One chapter's text as a JSON bean (BookReadRespBean); 201001 when the chapter is gone. */
        @GET("/v1/download/chapter")
        Call<BookReadRespBean> downloadChapter(@Header("Cache-Control") String cacheControl, @Query("book_id") int bookId, @Query("chapter_id") int chapterId,
                                               @Query("seq_id") int seqId, @Query("buy") int buy, @Query("subscribe_type") int subscribeType);

        /** Which chapters stand before and after a chapter that is gone from the book. */
        @GET("/v1/download/checkchapter")
        Call<CheckChapterRespBean> checkChapter(@Header("Cache-Control") String cacheControl, @Query("book_id") int bookId, @Query("chapter_id") int chapterId);

        /** Zip of "<chapter_id>.txt" files: every chapter the user may read. */
        @Streaming
        @GET("/v1/download/book")
        Call<ResponseBody> downloadBook(@Header("Cache-Control") String cacheControl, @Query("book_id") int bookId);
    }

    /**
     * Puts the archive stream and its length into the bean's data.
     */
    private interface StreamData<R> {
        /**
         * contentLength is as OkHttp reports it, -1 when the server sent no length.
         */
        void set(R bean, InputStream inputStream, long contentLength);
    }

    /**
     * Outcomes: a refused limit gives code 1 with no request made, and any status but 200 gives -1
     * with the HTTP message, so even a 206 fails. A null body gives -2, a JSON-typed body is
     * decrypted, parsed and returned as is, and any other or missing type yields a code-0 bean
     * carrying the open stream.
     */
    private <R extends BaseRespBean> R download(String limitKey, Class<R> respClass, ApiCall<ResponseBody> apiCall, StreamData<R> streamData) {
        if (!checkRequestLimit(limitKey)) {
            return errorBean(respClass, 1, null);
        }
        try {
            // apiCall.call() builds a new Call each time; a Retrofit Call runs only once, so the
            // re-auth retry below needs this factory rather than a stored Call.
            Response<ResponseBody> restResponse = apiCall.call().execute();
            if (restResponse.code() != 200) {
                return errorBean(respClass, -1, restResponse.message());
            }
            ResponseBody body = restResponse.body();
            if (body == null) {
                return errorBean(respClass, -2, null);
            }
            MediaType type = body.contentType();
            // Only the subtype is compared, so "application/json; charset=utf-8" and "text/json"
            // both count as JSON; a null type falls through to the stream path.
            if (type != null && "json".equals(type.subtype())) {
                // body.string() reads the whole body and closes it, so this branch never hands a
                // stream on.
                R bean = wkRson.fromJson(Rsa.decryptNV2(body.string()), respClass);
                if (bean == null) {
                    return errorBean(respClass, -2, null);
                }
                if (needReAuth(bean)) {
                    // Retries through the whole method, so the limit check runs again and a
                    // refusal there ends the retry with code 1.
                    return download(limitKey, respClass, apiCall, streamData);
                }
                return bean;
            }
            // Code 0 is none of the failure codes. The body is not closed here: the bean's stream
            // is the only handle on it, and closing that stream is what releases the OkHttp
            // connection.
            R bean = errorBean(respClass, 0, null);
            streamData.set(bean, body.byteStream(), body.contentLength());
            return bean;
        } catch (Exception e) {
            // Also catches a JSONException raised while apiCall builds a request body, and any
            // failure in decrypting or parsing; isNetworkException picks -3 or -1.
            return errorBean(respClass, isNetworkException(e) ? -3 : -1, getThrowableMessage(e));
        }
    }

    @WorkerThread
    public ChapterListDownloadRespBean downloadChapterZip(final int bookId) {
        // The full and incremental lists differ only in endpoint and limit key; both fill the same
        // data shape through chapterListData.
        return download("downloadChapterZip", ChapterListDownloadRespBean.class, () -> api.downloadChapterZip(getCacheControl(), bookId),
                (bean, inputStream, contentLength) -> bean.setData(chapterListData(bookId, inputStream, contentLength)));
    }

    @WorkerThread
    public ChapterListDownloadRespBean downloadChapterIncZip(final int bookId, final int lastUpdateTime) {
        return download("downloadChapterIncZip", ChapterListDownloadRespBean.class, () -> api.downloadChapterIncZip(getCacheControl(), bookId, lastUpdateTime),
                (bean, inputStream, contentLength) -> bean.setData(chapterListData(bookId, inputStream, contentLength)));
    }

    /**
     * Keeps bookId beside the stream because the entry names inside the zip are built from it.
     */
    private ChapterListDownloadRespBean.DataBean chapterListData(int bookId, InputStream inputStream, long contentLength) {
        ChapterListDownloadRespBean.DataBean data = new ChapterListDownloadRespBean.DataBean();
        data.setBookId(bookId);
        data.setInputStream(inputStream);
        data.setContentLength(contentLength);
        return data;
    }

    @WorkerThread
    public ChapterSyncRespBean chapterSync(final int bookId, final List<Integer> chapterIds) {
        // Unlike the list and book downloads, no book id is put on this data; book 7 with chapters
        // [5,9] sends {"book_id":7,"chapter_ids":[5,9]}.
        return download("chapterSync", ChapterSyncRespBean.class, () -> api.chapterSync(getCacheControl(),
                encode(new JSONObject().put("book_id", bookId).put("chapter_ids", new JSONArray(chapterIds)))),
                (bean, inputStream, contentLength) -> {
                    ChapterSyncRespBean.DataBean data = new ChapterSyncRespBean.DataBean();
                    data.setInputStream(inputStream);
                    data.setContentLength(contentLength);
                    bean.setData(data);
                });
    }

    @WorkerThread
    public BookReadRespBean downloadChapter(final int bookId, final int chapterId, final int seqId, final int buy, final int subscribeType) {
        // The answer is a JSON bean, so this goes through execute rather than download and no
        // stream is involved.
        return execute("downloadChapter", BookReadRespBean.class, () -> api.downloadChapter(getCacheControl(), bookId, chapterId, seqId, buy, subscribeType));
    }

    @WorkerThread
    public CheckChapterRespBean checkChapter(final int bookId, final int chapterId) {
        return execute("checkChapter", CheckChapterRespBean.class, () -> api.checkChapter(getCacheControl(), bookId, chapterId));
    }

    @WorkerThread
    public BookDownloadRespBean downloadBook(final int bookId) {
        // Same stream handling as the chapter lists, with the book id kept beside the zip of
        // chapter files.
        return download("downloadBook", BookDownloadRespBean.class, () -> api.downloadBook(getCacheControl(), bookId),
                (bean, inputStream, contentLength) -> {
                    BookDownloadRespBean.DataBean data = new BookDownloadRespBean.DataBean();
                    data.setBookId(bookId);
                    data.setInputStream(inputStream);
                    data.setContentLength(contentLength);
                    bean.setData(data);
                });
    }
}
