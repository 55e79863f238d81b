/*
 * Stores a book's detail row, its chapters and volumes, and bookmarks in SQLite through a BookDb
 * instance; the constructor creates only the bookmark table, if absent. Query and update methods
 * get a connection from the private getters, run one query or a short transaction, and map cursor
 * rows to model objects. When an exception is thrown inside that work, they print it, hand its
 * message to AppUtil.checkStorageSpaceAndToast, and return a default such as null, 0 or -1 instead
 * of throwing. Most public methods are synchronized on the helper, so calls through one instance
 * run one at a time. Chapter and volume lists are ordered by seq_id, and a CSV file can bulk-load
 * both in one transaction.
 */
package com.zennora.reader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import com.zennora.reader.database.model.BookChapterModel;
import com.zennora.reader.database.model.BookDetailModel;
import com.zennora.reader.database.model.BookVolumeModel;
import com.zennora.reader.database.model.BookmarkModel;
import com.zennora.reader.util.AppUtil;
import com.csvreader.CsvReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Instances are built only through the protected constructor, by subclasses or classes in this
 * package; each owns one BookDb, and all reads and writes below go through it.
 */
public class BookDbHelper{

	/**
	 * Log tag used by updateBuyStatus and importChapterFromCsv, the two methods that log through
	 * Log.e instead of printStackTrace.
	 */
	private static final String TAG = "BookDbHelper";
	
	/**
	 * Source of every connection; closeDb and invalidate close it, and the private getters ask it
	 * for a connection again on the next call.
	 */
	private BookDb bookDb;
	
	/**
	 * Opens a writable connection right away so the bookmark table exists before any bookmark
	 * method runs. Failures are swallowed, so construction goes on even when the database cannot
	 * be opened; later calls then get a null connection and return their default values.
	 */
	protected BookDbHelper(Context context, String dbname, int version) {
		bookDb = new BookDb(context, dbname, version);
		
		try {
			// Asks bookDb directly rather than through the private getter, so no missing parent
			// directory is created at this point.
			SQLiteDatabase db = bookDb.getWritableDatabase();
			// IF NOT EXISTS lets this run on every construction without touching existing rows. id
			// autoincrements, which is why insert() leaves it out; there is no unique key on
			// book_id, chapter_id and offset, so the same position can be bookmarked more than
			// once.
			db.execSQL("CREATE TABLE IF NOT EXISTS bookmark (id integer primary key autoincrement,book_id integer,chapter_id text, chapter_name text, content text,offset integer,deleted integer,create_dt text,sync_dt text)");
		} catch(Throwable e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
		}
		
	}
	
	/**
	 * Returns a writable connection, or null when opening fails; every caller checks for null
	 * before use. If the file named by bookDb.getDbname() is gone, its parent directories are made
	 * and an open connection is closed before the reopen below. The name must be a path with a
	 * parent directory, else getParentFile() is null and the catch returns null.
	 */
	private synchronized SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase db = null;
		
		try {
			File file = new File(bookDb.getDbname());
			if(!file.exists()) {
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				// 数据库文件不存在时先关闭已打开的连接再重新打开
				if(bookDb.getWritableDatabase().isOpen()) {
					bookDb.getWritableDatabase().close();
				}
			}
			db = bookDb.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
		}
		
		return db;
	}
	
	/**
	 * Same steps as getWritableDatabase but through the read path; returns null on failure, and
	 * the read methods below then return their default value.
	 */
	private synchronized SQLiteDatabase getReadableDatabase() {
		SQLiteDatabase db = null;
		
		try {
			File file = new File(bookDb.getDbname());
			if(!file.exists()) {
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				// 数据库文件不存在时先关闭已打开的连接再重新打开
				if(bookDb.getReadableDatabase().isOpen()) {
					bookDb.getReadableDatabase().close();
				}
			}
			db = bookDb.getReadableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
		}
		
		return db;
	}
	
	/**
	 * Drops the open connection once the book's rows were changed elsewhere: the next read opens
	 * the database again and sees them as they now stand.
	 */
	public synchronized void invalidate() {
		closeDb();
	}

	/**
	 * 关闭数据库连接
	 */
	public synchronized void closeDb() {
		bookDb.close();
	}
	
	/**
	 * 清空数据库数据
	 */
	@WorkerThread
	public synchronized void clearData() {
		SQLiteDatabase db = getWritableDatabase();
		if(db == null) return;
		
		try {
			String tableName = "";
			// A null where clause makes each delete remove every row of its table.
			String whereClause = null;
			String[] whereArgs = null;
			
			tableName = "bookmark";
			db.delete(tableName, whereClause, whereArgs);
			
			tableName = "volume";
			db.delete(tableName, whereClause, whereArgs);
			
			tableName = "chapter";
			db.delete(tableName, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
		}
		
	}
	
	/**
	 * 插入或替换book
	 * @param model
	 * @return replace的返回值, -1表示失败;
	 * 数据库不可用或出现异常时返回0
	 */
	@WorkerThread
	public synchronized long insertOrReplaceBookDetail(BookDetailModel model) {
		if(model == null) return -1;
		
		ContentValues values = new ContentValues();
		values.put("id", model.id);
		values.put("name", model.name);
		values.put("cover", model.cover);
		values.put("cate_cover", model.cate_cover);
		values.put("author_name", model.author_name);
		values.put("cate1_id", model.cate1_id);
		values.put("cate1_name",model.cate1_name);
		values.put("cate2_id", model.cate2_id);
		values.put("cate2_name", model.cate2_name);
		values.put("description", model.description);
		values.put("state", model.state);
		values.put("finish", model.finish);
		values.put("finish_cn",model.finish_cn);
		values.put("word_count", model.word_count);
		values.put("word_count_cn", model.word_count_cn);
		values.put("rank", model.rank);
		values.put("comment_count", model.comment_count);
		values.put("comment_count_cn",model.comment_count_cn);
		values.put("read_count", model.read_count);
		values.put("read_count_cn", model.read_count_cn);
		values.put("week_click_count", model.week_click_count);
		values.put("week_click_count_cn", model.week_click_count_cn);
		values.put("month_click_count", model.month_click_count);
		values.put("month_click_count_cn",model.month_click_count_cn);
		values.put("favorite_count", model.favorite_count);
		values.put("favorite_count_cn", model.favorite_count_cn);
		values.put("click_count", model.click_count);
		values.put("click_count_cn",model.click_count_cn);
		values.put("tag_url", model.tag_url);
		values.put("recommend_count", model.recommend_count);
		values.put("recommend_count_cn", model.recommend_count_cn);
		values.put("version", model.version);
		values.put("price", model.price);
		values.put("vip", model.vip);
		values.put("auto_buy", model.auto_buy);
		values.put("provider", model.provider);
		values.put("last_update_time",model.last_update_time);
		values.put("last_update_chapter", model.last_update_chapter);
		values.put("str_tags", model.str_tags);
		values.put("free_end_time", model.free_end_time);
		values.put("str_author_tags", model.str_author_tags);
		values.put("disable_dl", model.disable_dl);
		
		// Starts at 0, not -1, so an unavailable database or an exception returns 0, while -1
		// comes only from a null model or from replace reporting failure.
		long id = 0;
		SQLiteDatabase db = getWritableDatabase();
		if(db == null) return id;
		
		try {
			id = db.replace("book", null, values);
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
		}
		
		return id;
	}
	
	/**
	 * 获取Book信息
	 * @return 数据模型
	 */
	@WorkerThread
	public synchronized BookDetailModel getBookDetail(int id) {
		BookDetailModel detailModel = null;
		String whereClause = "id = ?";
		String[] whereArgs = new String[] { String.valueOf(id) };
		
		SQLiteDatabase db = getReadableDatabase();
		if(db == null) return detailModel;
		
		try {
			Cursor cursor = db.query("book", null, whereClause, whereArgs, null, null, null);
			if(cursor == null) return detailModel;
			
			if(cursor.moveToFirst()) {
				detailModel = getBookDetail(cursor);
			}
			
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
			detailModel = null;
		}
		
		return detailModel;
	}
	/**
	 * Maps the current cursor row by column name, so column order in the table does not matter.
	 * NULL values read as 0 from getInt and getFloat and as null from getString; a column absent
	 * from the table makes getColumnIndex return -1 and the getter throw, which the caller's catch
	 * turns into a null result.
	 */
	private BookDetailModel getBookDetail(Cursor cursor) {
		BookDetailModel detailModel = new BookDetailModel();
		detailModel.id = cursor.getInt(cursor.getColumnIndex("id"));
		detailModel.name = cursor.getString(cursor.getColumnIndex("name"));
		detailModel.cover = cursor.getString(cursor.getColumnIndex("cover"));
		detailModel.cate_cover = cursor.getString(cursor.getColumnIndex("cate_cover"));
		detailModel.author_name = cursor.getString(cursor.getColumnIndex("author_name"));
		detailModel.cate1_id = cursor.getInt(cursor.getColumnIndex("cate1_id"));
		detailModel.cate1_name = cursor.getString(cursor.getColumnIndex("cate1_name"));
		detailModel.cate2_id = cursor.getInt(cursor.getColumnIndex("cate2_id"));
		detailModel.cate2_name = cursor.getString(cursor.getColumnIndex("cate2_name"));
		detailModel.description = cursor.getString(cursor.getColumnIndex("description"));
		detailModel.state = cursor.getInt(cursor.getColumnIndex("state"));
		detailModel.finish = cursor.getInt(cursor.getColumnIndex("finish"));
		detailModel.finish_cn = cursor.getString(cursor.getColumnIndex("finish_cn"));
		detailModel.word_count = cursor.getInt(cursor.getColumnIndex("word_count"));
		detailModel.word_count_cn = cursor.getString(cursor.getColumnIndex("word_count_cn"));
		// rank is the only field read as a float.
		detailModel.rank = cursor.getFloat(cursor.getColumnIndex("rank"));
		detailModel.comment_count = cursor.getInt(cursor.getColumnIndex("comment_count"));
		detailModel.comment_count_cn = cursor.getString(cursor.getColumnIndex("comment_count_cn"));
		detailModel.read_count = cursor.getInt(cursor.getColumnIndex("read_count"));
		detailModel.read_count_cn = cursor.getString(cursor.getColumnIndex("read_count_cn"));
		detailModel.tag_url = cursor.getString(cursor.getColumnIndex("tag_url"));
		detailModel.week_click_count = cursor.getInt(cursor.getColumnIndex("week_click_count"));
		detailModel.week_click_count_cn = cursor.getString(cursor.getColumnIndex("week_click_count_cn"));
		detailModel.month_click_count = cursor.getInt(cursor.getColumnIndex("month_click_count"));
		detailModel.month_click_count_cn = cursor.getString(cursor.getColumnIndex("month_click_count_cn"));
		detailModel.favorite_count = cursor.getInt(cursor.getColumnIndex("favorite_count"));
		detailModel.favorite_count_cn = cursor.getString(cursor.getColumnIndex("favorite_count_cn"));
		detailModel.click_count = cursor.getInt(cursor.getColumnIndex("click_count"));
		detailModel.click_count_cn = cursor.getString(cursor.getColumnIndex("click_count_cn"));
		detailModel.recommend_count = cursor.getInt(cursor.getColumnIndex("recommend_count"));
		detailModel.recommend_count_cn = cursor.getString(cursor.getColumnIndex("recommend_count_cn"));
		detailModel.version = cursor.getInt(cursor.getColumnIndex("version"));
		detailModel.price = cursor.getInt(cursor.getColumnIndex("price"));
		detailModel.vip = cursor.getInt(cursor.getColumnIndex("vip"));
		detailModel.auto_buy = cursor.getInt(cursor.getColumnIndex("auto_buy"));
		detailModel.provider = cursor.getString(cursor.getColumnIndex("provider"));
		detailModel.last_update_time = cursor.getString(cursor.getColumnIndex("last_update_time"));
		detailModel.last_update_chapter = cursor.getString(cursor.getColumnIndex("last_update_chapter"));
		detailModel.str_tags = cursor.getString(cursor.getColumnIndex("str_tags"));
		detailModel.free_end_time = cursor.getInt(cursor.getColumnIndex("free_end_time"));
		detailModel.str_author_tags = cursor.getString(cursor.getColumnIndex("str_author_tags"));
		detailModel.disable_dl = cursor.getInt(cursor.getColumnIndex("disable_dl"));
		
		return detailModel;
	}
	
	
	/**
	 * 更新Book
	 * @param id
	 * @param values - 需要更新的值,
	 * 	table - book;
	 *  values - update value;
	 *  whereClause - id = id; 
	 * @return
	 */
	@WorkerThread
	public synchronized int updateBookDetail(int id, ContentValues values) {
		String whereClause = "id = ?";
		String[] whereArgs = new String[] { String.valueOf(id) };
		
		int rows = -1;
		SQLiteDatabase db = getWritableDatabase();
		if(db == null) return rows;
		
		try {
			rows = db.update("book", values, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
		}
		
		return rows;
	}
	
	
	/**
	 * 插入或替换章节
	 * @param model
	 * @return 如果返回值大于0或者等于0, 表示成功, 
	 * 否则, 表示失败
	 */
	@WorkerThread
	public synchronized long insertOrReplaceChapter(BookChapterModel model) {
		if(model == null) return -1;
		
		ContentValues values = new ContentValues();
		values.put("id", model.id);
		values.put("name", model.name);
		values.put("volume_id", model.volume_id);
		values.put("vip", model.vip);
		values.put("publish_time",model.publish_time);
		values.put("price", model.price);
		values.put("word_count", model.word_count);
		values.put("read_count", model.read_count);
		values.put("version",model.version);
		values.put("buy", model.buy);
		values.put("seq_id", model.seq_id);
		values.put("updated", model.updated);
		values.put("downloaded", model.downloaded);
		values.put("is_audio_chapter", model.is_audio_chapter);
		
		long id = -1;
		SQLiteDatabase db = getWritableDatabase();
		if(db == null) return id;
		
		try {
			id = db.replace("chapter", null, values);
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
		}
		
		return id;
	}
	
	/**
	 * 删除章节
	 * @param id
	 * @return
	 */
	@WorkerThread
	public synchronized int deleteChapter(int id) {
		String whereClause = "id = ?";
		String[] whereArgs = new String[] { String.valueOf(id) };
		
		int rows = -1;
		SQLiteDatabase db = getWritableDatabase();
		if(db == null) return rows;
		
		try {
			rows = db.delete("chapter", whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
		}
		
		return rows;
	}
	
	/**
	 * 根据顺序ID，删除章节
	 * @param seqId
	 * @return
	 */
	@WorkerThread
	public synchronized int deleteChapterBySeqId(int seqId) {
		String whereClause = "seq_id = ?";
		String[] whereArgs = new String[] { String.valueOf(seqId) };
		
		int rows = -1;
		SQLiteDatabase db = getWritableDatabase();
		if(db == null) return rows;
		
		try {
			rows = db.delete("chapter", whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
		}
		
		return rows;
	}
	
	/**
	 * 对所有章节更新时间戳
	 * @param updatedTime - 时间戳
	 * @return
	 */
	@WorkerThread
	public synchronized int updateChapterUpdatedTime(long updatedTime) {
		ContentValues values = new ContentValues();
		values.put("updated", updatedTime);
		
		int rows = -1;
		SQLiteDatabase db = getWritableDatabase();
		if(db == null) return rows;
		
		try {
			rows = db.update("chapter", values, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
		}
		
		return rows;
	}
	
	/**
	 * 更新章节
	 * @param id
	 * @param values - value;
	 * @return
	 */
	@WorkerThread
	public synchronized  int updateChapter(int id, ContentValues values) {
		String whereClause = "id = ?";
		String[] whereArgs = new String[] { String.valueOf(id) };
		int rows = -1;
		SQLiteDatabase db = getWritableDatabase();
		if(db == null) return rows;
		
		try {
			rows = db.update("chapter", values, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
		}
		
		return rows;
	}
	
	
	/**
	 * A count of 0 means no LIMIT, so this returns every chapter in seq_id order.
	 */
	@WorkerThread
	public synchronized List<BookChapterModel> getChapters() {
		return getChapters(0, 0);
	}
	
	/**
	 * 获取包含分卷的所有章节
	 * @return
	 */
	@WorkerThread
	public synchronized List<BookChapterModel> getChapters(int offset, int count) {
		List<BookChapterModel> list = null;
		
		String orderBy = "seq_id ASC";
		
		String limit = null;
		if(count > 0) {
			limit = offset + ", " + count;
		}
		
		SQLiteDatabase db = getReadableDatabase();
		if(db == null) return list;
		
		try {
			Cursor cursor = db.query("chapter", null, null, null, null, null, orderBy, limit);
			if(cursor == null) return list;
			
			list = new ArrayList<>();
			while (cursor.moveToNext()) {
				BookChapterModel model = getChapter(cursor);
				
				list.add(model);
			}
			
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
			list = null;
		}
		
		return list;
	}
	
	/**
	 * 获取指定区间内免费章节和VIP章节已购买的章节列表
	 * @param offset
	 * @param count
	 * @return
	 */
	@WorkerThread
	public synchronized List<BookChapterModel> getFreeAndSubscribedChapters(int offset, int count) {
		List<BookChapterModel> list = getChapters(offset, count);
		List<BookChapterModel> tempList = new ArrayList<BookChapterModel>();
		if(list == null) return tempList;
		for(BookChapterModel chapter : list){
			if (chapter.vip == 0 || (chapter.vip == 1 && chapter.buy == 1)){
			    tempList.add(chapter);
			}
		}
		return tempList;
	}
	
	/**
	 * 获取所有未下载的免费和已购买的章节总数
	 * @return
	 */
	@WorkerThread
	public synchronized int getUnDownloadedFreeAndSubscribedChaptersCount() {
		List<BookChapterModel> list = getChapters();
		int count = 0;
		if(list == null) return count;
		for(BookChapterModel chapter : list){
			// 未下载的免费章节
			if (chapter.vip == 0 && chapter.downloaded == 0){
				count++;
			}else if (chapter.vip == 1 && chapter.buy == 1 && chapter.downloaded == 0){
				// 未下载的收费且已购买的章节
				count++;
			}
		}
		return count;
	}
	
	/**
	 * 获取第一个vip未购买的章节
	 * @return
	 */
	@WorkerThread
	public synchronized BookChapterModel getFirstUnBoughtVipChapter(int seqId) {
		String whereClause = "vip = 1 AND buy < 1 AND seq_id >= " + seqId;
		String orderBy = "seq_id ASC";
		String limit = "0, 1";
		
		BookChapterModel model = null;
		SQLiteDatabase db = getReadableDatabase();
		if(db == null) return model;
		
		try {
			Cursor cursor = db.query("chapter", null, whereClause, null, null, null, orderBy, limit);
			if(cursor == null) return model;
			
			if(cursor.moveToFirst()) {
				model = getChapter(cursor);
			}
			
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
			model = null;
		}
		
		return model;
	}
	/**
	 * Maps one chapter row by column name, with the same NULL and missing-column rules as the book
	 * mapper above.
	 */
	private BookChapterModel getChapter(Cursor cursor) {
		BookChapterModel model = new BookChapterModel();
		model.id = cursor.getInt(cursor.getColumnIndex("id"));
		model.name = cursor.getString(cursor.getColumnIndex("name"));
		model.volume_id = cursor.getInt(cursor.getColumnIndex("volume_id"));
		model.vip = cursor.getInt(cursor.getColumnIndex("vip"));
		model.publish_time = cursor.getString(cursor.getColumnIndex("publish_time"));
		model.price = cursor.getInt(cursor.getColumnIndex("price"));
		model.word_count = cursor.getInt(cursor.getColumnIndex("word_count"));
		model.read_count = cursor.getInt(cursor.getColumnIndex("read_count"));
		model.version = cursor.getInt(cursor.getColumnIndex("version"));
		model.buy = cursor.getInt(cursor.getColumnIndex("buy"));
		model.seq_id = cursor.getInt(cursor.getColumnIndex("seq_id"));
		model.updated = cursor.getInt(cursor.getColumnIndex("updated"));
		model.downloaded = cursor.getInt(cursor.getColumnIndex("downloaded"));
		model.is_audio_chapter = cursor.getInt(cursor.getColumnIndex("is_audio_chapter"));
		
		return model;
	}
	
	/**
	 * 获取章节
	 * @param id
	 * @return
	 */
	@WorkerThread
	public synchronized BookChapterModel getChapter(int id) {
		BookChapterModel model = null;
		
		String whereClause = "id = ?";
		String[] whereArgs = new String[] { String.valueOf(id) };
		
		SQLiteDatabase db = getReadableDatabase();
		if(db == null) return model;
		
		try {
			Cursor cursor = db.query("chapter", null, whereClause, whereArgs, null, null, null);
			if(cursor == null) return model;
			
			if(cursor.moveToFirst()) {
				model = getChapter(cursor);
			}
			
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
			model = null;
		}
		
		return model;
	}

	/**
	 * 批量更新章节购买状态
	 * @param list - 批量数据
	 */
	@WorkerThread
	public synchronized void batchBuyChapter(List<Integer> list) {
		SQLiteDatabase db = getWritableDatabase();
		if(db == null) return;
		
		db.beginTransaction();
		try {
			for (Integer id : list) {
				String whereClause = "id = ?";
				String[] whereArgs = new String[] { String.valueOf(id) };
				Cursor cursor = db.query("chapter", null, whereClause, whereArgs, null, null, null);
				// A null cursor stops the loop, but the transaction is still marked successful
				// below, so updates for earlier ids are kept.
				if(cursor == null) break;
				
				if (cursor.moveToFirst()) {
					BookChapterModel model = getChapter(cursor);
					if (model.vip == 1 && model.buy == 0 ){
						model.buy = 1;
						ContentValues values = new ContentValues();
						values.put("buy", 1);
						db.update("chapter", values, whereClause, whereArgs);
					}
					
				}
				
				cursor.close();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * 批量获取章节
	 * @param count
	 * @return
	 */
	@WorkerThread
	public synchronized List<Integer> getSubsequentChapterIds(int chapterId, int count) {
		if(chapterId < 1 || (count < 1)) return null;
		
		// Calling the synchronized getChapter from here does not block, because Java monitors are
		// reentrant for the thread that already holds them.
		BookChapterModel chapterModel = getChapter(chapterId);
		if(chapterModel == null) return null;

		String limit = "0, " + count;

		String selection = "vip = 1 AND buy < 1 AND seq_id >= " + chapterModel.seq_id;
		
		List<Integer> list = null;
		SQLiteDatabase db = getReadableDatabase();
		if(db == null) return list;
		
		try {
			Cursor cursor = db.query("chapter", new String[] { "id" }, selection, null, null, null, "seq_id ASC", limit);
			if(cursor == null) return list;
			
			list = new ArrayList<>();
			while (cursor.moveToNext()) {
                int tmpId = cursor.getInt(0);
				// Ids of 0 or less are skipped, so the list can hold fewer than count entries.
				if (tmpId <= 0){
					continue;
				}
				list.add(tmpId);
			}
			
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
			list = null;
		}
		
		return list;
	}
	
	/**
	 * 根据顺序ID获取章节
	 * @param seqId
	 * @return
	 */
	@WorkerThread
	public synchronized BookChapterModel getChapterBySeqId(int seqId) {
		BookChapterModel model = null;
		
		String whereClause = "seq_id = ?";
		String[] whereArgs = new String[] { String.valueOf(seqId) };
		
		SQLiteDatabase db = getReadableDatabase();
		if(db == null) return model;
		
		try {
			Cursor cursor = db.query("chapter", null, whereClause, whereArgs, null, null, null);
			if(cursor == null) return model;
			
			if(cursor.moveToFirst()) {
				model = getChapter(cursor);
			}
			
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
			model = null;
		}
		
		return model;
	}

	/**
	 * 将全部VIP章节标记为已购买
	 */
	@WorkerThread
	public synchronized void buyAllChapter() {
		SQLiteDatabase db = getWritableDatabase();
		if(db == null) return;
		
		db.beginTransaction();
		try {
			String whereClause = "vip = ?";
			String[] whereArgs = new String[] { String.valueOf(1) };
			
			Cursor cursor = db.query("chapter", null, whereClause, whereArgs, null, null, null);
			// Returning here still runs the finally block, which ends the transaction without
			// marking it successful, so nothing is written.
			if(cursor == null) return;
			
			while (cursor.moveToNext()) {
				BookChapterModel model = getChapter(cursor);
				// 更新数据库状态
				if (model.buy != 1){
					model.buy = 1;
					ContentValues values = new ContentValues();
					values.put("buy", 1);
					db.update("chapter", values, "id = ?", new String[] { String.valueOf(model.id) });
				}
			}
			cursor.close();
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
		} finally {
			db.endTransaction();
		}
		
	}
	
	/**
	 * 根据顺序ID获取顺序指定数目="-1|+1"的章节
	 * @param seqId
	 * @return
	 */
	@WorkerThread
	public synchronized List<BookChapterModel> getPreNextChaptersBySeqId(int seqId, int count) {
		List<BookChapterModel> list = null;
		
		String limit = null;
		if(count > 0) {
			limit = "0, " + count;
		}
		
		String whereClause = "seq_id >= ? AND seq_id <= ?";
		String[] whereArgs = new String[] { String.valueOf((seqId - 1)), String.valueOf(seqId + 1) };
		
		SQLiteDatabase db = getReadableDatabase();
		if(db == null) return list;
		
		try {
			Cursor cursor = db.query("chapter", null, whereClause, whereArgs, null, null, "seq_id ASC", limit);
			if(cursor == null) return list;
			
			list = new ArrayList<>();
			while (cursor.moveToNext()) {
				BookChapterModel model = getChapter(cursor);
				
				list.add(model);
			}
			
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
			list = null;
		}
		
		return list;
	}
	
	/**
	 * 根据顺序ID获取下一个章节
	 * @param seqId
	 * @return
	 */
	@WorkerThread
	public synchronized BookChapterModel getNextChapterBySeqId(int seqId) {
		BookChapterModel model = null;
		String limit = "0, 1";
		String whereClause = "seq_id > ?";
		String[] whereArgs = new String[] { String.valueOf(seqId) };
		
		SQLiteDatabase db = getReadableDatabase();
		if(db == null) return model;
		
		try {
			Cursor cursor = db.query("chapter", null, whereClause, whereArgs, null, null, "seq_id ASC", limit);
			if(cursor == null) return model;
			
			if(cursor.moveToNext()) {
				model = getChapter(cursor);
			}
			
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
			model = null;
		}
		
		return model;
	}
	
	/**
	 * 根据顺序ID获取上一个章节
	 * @param seqId
	 * @return
	 */
	@WorkerThread
	public synchronized BookChapterModel getPreChapterBySeqId(int seqId) {
		BookChapterModel model = null;
		
		String limit = "0, 1";
		String whereClause = "seq_id < ?";
		String[] whereArgs = new String[] { String.valueOf(seqId) };
		
		SQLiteDatabase db = getReadableDatabase();
		if(db == null) return model;
		
		try {
			Cursor cursor = db.query("chapter", null, whereClause, whereArgs, null, null, "seq_id DESC", limit);
			if(cursor == null) return model;
			
			if(cursor.moveToNext()) {
				model = getChapter(cursor);
			}
			
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
			model = null;
		}
		
		return model;
	}
	
	/**
	 * Every chapter from seqId on.
	 */
	@WorkerThread
	public List<BookChapterModel> getChaptersFromSeq(int seqId) {
		return getChaptersBySeqIdAndMore(seqId, 0);
	}

	/**
	 * 根据顺序ID获取该章及以后章节
	 * @param seqId
	 * @return
	 */
	@WorkerThread
	public synchronized List<BookChapterModel> getChaptersBySeqIdAndMore(int seqId, int count) {
		List<BookChapterModel> list = null;
		String limit = null;
		if(count > 0) {
			limit = "0, " + count;
		}
		
		String whereClause = "seq_id >= ? ";
		String[] whereArgs = new String[] { String.valueOf(seqId) };
		
		SQLiteDatabase db = getReadableDatabase();
		if(db == null) return list;
		
		try {
			Cursor cursor = db.query("chapter", null, whereClause, whereArgs, null, null, "seq_id ASC", limit);
			if(cursor == null) return list;
			
			list = new ArrayList<>();
			while (cursor.moveToNext()) {
				BookChapterModel model = getChapter(cursor);
				
				list.add(model);
			}
			
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
			list = null;
		}
		
		return list;
	}
	
	/**
	 * 获取章节总数
	 * @return
	 */
	@WorkerThread
	public synchronized int getChapterCount() {
		int count = 0;
		String[] columns = new String[] { "COUNT(*)" };
		
		SQLiteDatabase db = getReadableDatabase();
		if(db == null) return count;
		
		try {
			Cursor cursor = db.query("chapter", columns, null, null, null, null, null);
			if(cursor == null) return count;
			
			if(cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
			
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
			count = 0;
		}
		
		return count;
	}

	/**
	 * 查询最大章节
	 * @return
	 */
	@WorkerThread
	public synchronized int getMaxChapter() {
		int maxId = 0;
		
		String[] columns = new String[] { "seq_id" };
		String orderBy = "seq_id desc";
		String limit = "1";
		
		SQLiteDatabase db = getReadableDatabase();
		if(db == null) return maxId;
		
		try {
			Cursor cursor = db.query("chapter", columns, null, null, null, null, orderBy, limit);
			if(cursor == null) return maxId;
			
			if(cursor.moveToFirst()) {
				maxId = cursor.getInt(0);
			}
			
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
			maxId = 0;
		}
		
		return maxId;
	}
	
	/**
	 * 取出最小的章节SeqId
	 * @return
	 */
	@WorkerThread
	public synchronized int getMinChapterSeqId() {
		int minSeqId = 0;
		SQLiteDatabase db = getReadableDatabase();
		if(db == null) return minSeqId;
		
		try {
			String sql = "SELECT min(seq_id) FROM chapter";
			Cursor cursor = db.rawQuery(sql, null);
			if(cursor == null) return minSeqId;
			
			if(cursor.moveToFirst()) {
				minSeqId = cursor.getInt(0);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
			minSeqId = 0;
		}
		
		return minSeqId;
	}

	/**
	 * 查询章节的更新时间戳
	 * @return
	 */
	@WorkerThread
	public synchronized int getChapterMaxUpdated() {
		int maxUpdated = 0;
		
		String[] columns = new String[] { "max(updated)" };
		
		SQLiteDatabase db = getReadableDatabase();
		if(db == null) return maxUpdated;
		
		try {
			Cursor cursor = db.query("chapter", columns, null, null, null, null, null);
			if(cursor == null) return maxUpdated;
			
			if(cursor.moveToFirst()) {
				maxUpdated = cursor.getInt(0);
			}
			
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
			maxUpdated = 0;
		}
		
		return maxUpdated;
	}
	
	/**
	 * 批量更新章节购买状态
	 * @param list - 批量数据
	 */
	@WorkerThread
	public synchronized void updateBuyStatus(List<Integer> list, int buy) {
		if(list == null || list.isEmpty()) return;
		
		SQLiteDatabase db = getWritableDatabase();
		if(db == null) return;
		
		String sql = "UPDATE chapter SET buy = ? WHERE id = ?";
		// Compiled once and rebound for each id; both values are bound as text, and the column's
		// declared type decides how SQLite stores them.
		SQLiteStatement statement = db.compileStatement(sql);
		
		// One transaction for the whole list: an exception leaves it unmarked, so the finally
		// block rolls back every update made so far.
		db.beginTransaction();
		try {
			for (Integer id : list) {
				statement.bindString(1, String.valueOf(buy));
				statement.bindString(2, String.valueOf(id));
				statement.execute();
			}
			
			if(db.inTransaction()) {
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			Log.e(TAG, "update chapter buy status exception", e);
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
		} finally {
			if(db != null && db.inTransaction()) {
				db.endTransaction();
			}
		}
	}
	
	@WorkerThread
	public synchronized boolean importChapterFromCsv(int bookId, String filepath, boolean updateTime) {
		SQLiteDatabase db = null;
		SQLiteStatement chapterStatement = null;
		SQLiteStatement volumeStatement = null;
		FileInputStream is = null;
		CsvReader reader = null;
		
		if(bookId < 1) return false;
		if(TextUtils.isEmpty(filepath)) return false;
		File file = new File(filepath);
		// These early returns leave the file on disk; only the finally block below deletes it.
		if(!file.exists()) return false;
		
		db = getWritableDatabase();
		if(db == null) return false;
		
		// 插入章节
		String sql = "REPLACE INTO chapter (id,name,volume_id,vip,downloaded,price,updated,word_count,read_count,seq_id,version,publish_time,buy)" +
				" values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";
		// The three statements are compiled before the try, so an error here reaches the caller
		// instead of returning false, and the file is not deleted.
		chapterStatement = db.compileStatement(sql);
				
		// 插入分卷
		String sql2 = "REPLACE INTO volume (id,name,vip,updated,word_count,version,seq_id) values (?, ?, ?, ?, ?, ?, ?)";
		volumeStatement = db.compileStatement(sql2);
		// Whether a chapter can be listened to; a list without that column leaves it at 0.
		SQLiteStatement audioStatement = db.compileStatement("UPDATE chapter SET is_audio_chapter = ? WHERE id = ?");
		
		// maxUpdated ends as the updated value of the last kept record, not the largest one: for
		// kept rows with updated 100, 300, 200 in that order it is 200.
		boolean isSuccess = true;
		String maxUpdated = null;
		try {			
			is = new FileInputStream(file);
			final Charset charset = Charset.forName("UTF-8");
			reader = new CsvReader(is,charset);
			
			String type,id,isdel;
			
			// The first line must hold the column names, since every field below is fetched by
			// header name.
			reader.readHeaders();
			
			// The transaction starts only after the file is open and its header read, so a failure
			// before this point has nothing to roll back.
			db.beginTransaction();
			while(reader.readRecord()){
                type = reader.get("type");//type，0是章节，1是卷
                isdel = reader.get("isdel");//是否删除
				// type and isdel are compared as exact strings: '0' is a chapter, '1' a volume,
				// and any other value, such as ' 0', makes the record skipped. isdel '1' deletes
				// by id; anything else writes the row.
				if(type.equals("0")){
					if("1".equals(isdel)){
						id = reader.get("id");//id
						db.delete("chapter", "id = ?", new String[] { String.valueOf(id) });
					}else{
						maxUpdated = reader.get("updated");//text
		                // bindAllArgsAsStrings binds the array to the placeholders in order, so
		                // its thirteen entries must follow the column list of the chapter REPLACE
		                // statement above.
		                chapterStatement.bindAllArgsAsStrings(
		                    	new String[]{ reader.get("id"),//id
		                    	              reader.get("name"),//text
		                    	              reader.get("volume_id"),//volume_id
		                    	              reader.get("vip"),//vip
		                    	              reader.get("downloaded"),//downloaded
		                    	              reader.get("price"),//price
		                    	              reader.get("updated"),//text
		                    	              reader.get("word_count"),//word_count
		                    	              reader.get("read_count"),//read_count
		                    	              reader.get("seq_id"),//seq_id
		                    	              reader.get("version"),//version
		                    	              reader.get("publish_time"),//text
		                    	              reader.get("buy")});//buy
		                chapterStatement.execute();
		                // The chapter REPLACE lists no is_audio_chapter and writes a fresh row, so
		                // the column is set right after with this UPDATE: '1' stays '1' and every
		                // other value, empty included, becomes '0'.
		                audioStatement.bindAllArgsAsStrings(new String[]{"1".equals(reader.get("is_audio_chapter")) ? "1" : "0", reader.get("id")});
		                audioStatement.execute();
					}
                }
                else if(type.equals("1")){
                	if("1".equals(isdel)){
                		id = reader.get("id");//id
    					db.delete("volume", "id = ?", new String[] { String.valueOf(id) });
					}else{
						maxUpdated = reader.get("updated");//text
    	                // The seven values follow the column list of the volume REPLACE. That list
    	                // has no chapter_count, and REPLACE drops the old row on a key conflict,
    	                // so a volume rewritten here loses the chapter_count stored by
    	                // insertOrReplaceVolume.
    	                volumeStatement.bindAllArgsAsStrings(
    	                	new String[]{   reader.get("id"),//id
    	                	                reader.get("name"),//text
    	                	                reader.get("vip"),//vip
    	                	                reader.get("updated"),//text
    	                	                reader.get("word_count"),//word_count
    	                	                reader.get("version"),//version
    	                			        reader.get("seq_id")});//seq_id
    	                volumeStatement.execute();
					}
                }
			}
			
			// 更新时间戳
			if(updateTime && !TextUtils.isEmpty(maxUpdated)) {
				ContentValues values = new ContentValues();
				values.put("updated", maxUpdated);
				db.update("chapter", values, null, null);

				ContentValues values2 = new ContentValues();
				values2.put("updated", maxUpdated);
				db.update("volume", values2, null, null);
			}
			
			// Marking success as the last step of the try means any exception above leaves the
			// transaction to be rolled back by endTransaction.
			if(db.inTransaction()) {
				db.setTransactionSuccessful();
			}
			
		} catch (Exception e) {
			isSuccess = false;
			Log.e(TAG, "import chapter/volume from csv failed", e);
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
		} finally {
			// endTransaction commits only if setTransactionSuccessful ran; then the statements,
			// reader and stream are closed, each behind its own null check.
			if(db != null && db.inTransaction()) {
				db.endTransaction();
			}
			if(chapterStatement != null) {
				chapterStatement.close();
			}
			if(volumeStatement != null) {
				volumeStatement.close();
			}
			if(audioStatement != null) {
				audioStatement.close();
			}
			if(reader != null) {
				reader.close();
			}
			if(is != null) {
				try {
					is.close();
				} catch (IOException e) {} finally {
					is = null;
				}
			}
			// The source file is deleted whether the import succeeded or failed; errors from
			// deleting are ignored.
			try {
				if(file != null) {
					file.delete();
				}
			} catch (Exception e) {}
		}
		
		return isSuccess;
	}
	
	/**
	 * 清空章节
	 * @return
	 */
	@WorkerThread
	public synchronized int clearChapters(int bookId) {
		int rows = -1;
		String whereClause = null;
		String[] whereArgs = null;
		
		SQLiteDatabase db = getWritableDatabase();
		if(db == null) return rows;
		
		try {
			rows = db.delete("chapter", whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
		}
		
		return rows;
	}
	
	/**
	 * 插入或替换分卷
	 * @param model
	 * @return
	 */
	@WorkerThread
	public synchronized long insertOrReplaceVolume(BookVolumeModel model) {
		if(model == null) return -1;
		
		ContentValues values = new ContentValues();
		values.put("id", model.id);
		values.put("name", model.name);
		values.put("vip", model.vip);
		values.put("updated",model.updated);
		values.put("word_count", model.word_count);
		values.put("chapter_count", model.chapter_count);
		values.put("seq_id", model.seq_id);
		values.put("version", model.version);
		
		
		long id = -1;
		SQLiteDatabase db = getWritableDatabase();
		if(db == null) return id;
		
		try {
			id = db.replace("volume", null, values);
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
		}
		
		return id;
	}
	
	/**
	 * 删除分卷
	 * @param id
	 * @return
	 */
	@WorkerThread
	public synchronized int deleteVolume(int id) {
		int rows = -1;
		
		String whereClause = "id = ?";
		String[] whereArgs = new String[] { String.valueOf(id) };
		
		SQLiteDatabase db = getWritableDatabase();
		if(db == null) return rows;
		
		try {
			rows = db.delete("volume", whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
		}
		
		return rows;
	}
	
	/**
	 * 清空分卷数据
	 * @return
	 */
	@WorkerThread
	public synchronized int clearVolumes() {
		int rows = -1;

		String whereClause = null;
		String[] whereArgs = null;
		
		SQLiteDatabase db = getWritableDatabase();
		if(db == null) return rows;
				
		try {
			rows = db.delete("volume", whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
		}
		
		return rows;
	}
	
	/**
	 * 更新所有分卷的时间戳
	 * @param updated
	 * @return
	 */
	@WorkerThread
	public synchronized int updateVolumeUpdatedTime(int updated) {
		ContentValues values = new ContentValues();
		values.put("updated", updated);
		
		int rows = -1;
		SQLiteDatabase db = getWritableDatabase();
		if(db == null) return rows;
		
		try {
			rows = db.update("volume", values, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
		}
		
		return rows;
	}
	
	/**
	 * 获取分卷数
	 * @return
	 */
	@WorkerThread
	public synchronized int getVolumeCount() {
		String[] columns = new String[] { "COUNT(*)" };

		int count = 0;
		
		SQLiteDatabase db = getReadableDatabase();
		if(db == null) return count;
		
		try {
			Cursor cursor = db.query("volume", columns, null, null, null, null, null);
			if(cursor == null) return count;
			
			if(cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
			
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
			count = 0;
		}
		
		return count;
	}
	
	/**
	 * 获取分卷
	 * @return
	 */
	@WorkerThread
	public synchronized List<BookVolumeModel> getVolumes() {
		return getVolumes(0, 0);
	}
	/**
	 * Same paging as getChapters(offset, count): the offset applies only when count is positive.
	 */
	@WorkerThread
	public synchronized List<BookVolumeModel> getVolumes(int offset, int count) {
		List<BookVolumeModel> list = null;
	
		String orderBy = "seq_id ASC";
		
		String limit = null;
		if(count > 0) {
			limit = offset + ", " + count;
		}
		
		SQLiteDatabase db = getReadableDatabase();
		if(db == null) return list;
					
		try {
			Cursor cursor = db.query("volume", null, null, null, null, null, orderBy, limit);
			if(cursor == null) return list;
			
			list = new ArrayList<>();
			while (cursor.moveToNext()) {
				BookVolumeModel model = getVolume(cursor);
				
				list.add(model);
			}
			
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
			list = null;
		}
		
		return list;
	}
	
	/**
	 * Maps one volume row by column name, with the same NULL and missing-column rules as the
	 * chapter mapper.
	 */
	private BookVolumeModel getVolume(Cursor cursor) {
		BookVolumeModel model = new BookVolumeModel();
		model.id = cursor.getInt(cursor.getColumnIndex("id"));
		model.name = cursor.getString(cursor.getColumnIndex("name"));
		model.vip = cursor.getInt(cursor.getColumnIndex("vip"));
		model.updated = cursor.getInt(cursor.getColumnIndex("updated"));
		model.word_count = cursor.getInt(cursor.getColumnIndex("word_count"));
		model.chapter_count = cursor.getInt(cursor.getColumnIndex("chapter_count"));
		model.seq_id = cursor.getInt(cursor.getColumnIndex("seq_id"));
		model.version = cursor.getInt(cursor.getColumnIndex("version"));
		
		return model;
	}
	
	/**
	 * 插入书签
	 * @param model
	 * @return
	 */
	@WorkerThread
	public synchronized long insert(BookmarkModel model) {
		if(model == null) return -1;
		
		ContentValues values = new ContentValues();
		values.put("book_id", model.book_id);
		values.put("chapter_id", model.chapter_id);
		values.put("chapter_name",model.chapter_name);
		values.put("content", model.content);
		values.put("offset", model.offset);
		values.put("deleted", model.deleted);
		values.put("create_dt", model.create_dt);
		values.put("sync_dt", model.sync_dt);

		long id = -1;
		SQLiteDatabase db = getWritableDatabase();
		if(db == null) return id;
		
		try {
			id = db.insert("bookmark", null, values);
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
		}
		
		return id;
	}
	
	
	/**
	 * 更新书签
	 * @param model
	 */
	@WorkerThread
	public synchronized int update(BookmarkModel model) {
		if(model == null || model.id < 0) return 0;
		
		String whereClause = "id = ?";
		String[] whereArgs = new String[] {String.valueOf(model.id)};
		
		ContentValues values = new ContentValues();
		values.put("book_id", model.book_id);
		values.put("chapter_id", model.chapter_id);
		values.put("chapter_name", model.chapter_name);
		values.put("content", model.content);
		values.put("offset", model.offset);
		values.put("deleted", model.deleted);
		values.put("create_dt",model.create_dt);
		values.put("sync_dt", model.sync_dt);
		
		int rows = -1;
		
		SQLiteDatabase db = getWritableDatabase();
		if(db == null) return rows;
		
		try {
			rows = db.update("bookmark", values, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
		}
		
		return rows;
	}

	/**
	 * 更新书签删除状态
	 * @return
	 */
	@WorkerThread
	public synchronized int updateBookmarkDelete(int bookId, int chapterId, int offset, int deleted) {
		int rows = -1;
		String whereClause = "book_id = ? AND chapter_id = ? AND offset = ?";
		String[] whereArgs = new String[] { String.valueOf(bookId), String.valueOf(chapterId), String.valueOf(offset) };
		ContentValues values = new ContentValues();
		values.put("deleted", deleted);

		SQLiteDatabase db = getWritableDatabase();
		if(db == null) return rows;
		try {
			rows = db.update("bookmark", values, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
		}
		return rows;
	}

	/**
	 * 删除书签
	 * @return
	 */
	@WorkerThread
	public synchronized int deleteBookmark(int bookId, int chapterId, int offset) {
		int rows = -1;
		String whereClause = "book_id = ? AND chapter_id = ? AND offset = ?";
		String[] whereArgs = new String[] { String.valueOf(bookId), String.valueOf(chapterId), String.valueOf(offset) };

		SQLiteDatabase db = getWritableDatabase();
		if(db == null) return rows;
		try {
			rows = db.delete("bookmark", whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
		}
		return rows;
	}

	/**
	 * 获取书签
	 * @return
	 */
	@WorkerThread
	public synchronized BookmarkModel getBookmark(int chapterId, int offset) {
		BookmarkModel model = null;

		String whereClause = "chapter_id = ? AND offset = ?";
		String[] whereArgs = new String[] { String.valueOf(chapterId), String.valueOf(offset) };

		SQLiteDatabase db = getReadableDatabase();
		if(db == null) return model;

		try {
			Cursor cursor = db.query("bookmark", null, whereClause, whereArgs, null, null, null);
			if(cursor == null) return model;

			if(cursor.moveToFirst()) {
				model = getBookmark(cursor);
			}

			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
			model = null;
		}

		return model;
	}

	/**
	 * Maps one bookmark row; chapter_id is declared text in the table but read with getInt.
	 */
	private BookmarkModel getBookmark(Cursor cursor) {
		BookmarkModel model = new BookmarkModel();
		model.id = cursor.getInt(cursor.getColumnIndex("id"));
		model.book_id = cursor.getInt(cursor.getColumnIndex("book_id"));
		model.chapter_id = cursor.getInt(cursor.getColumnIndex("chapter_id"));
		model.chapter_name = cursor.getString(cursor.getColumnIndex("chapter_name"));
		model.content = cursor.getString(cursor.getColumnIndex("content"));
		model.offset = cursor.getInt(cursor.getColumnIndex("offset"));
		model.deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
		model.create_dt = cursor.getString(cursor.getColumnIndex("create_dt"));
		model.sync_dt = cursor.getString(cursor.getColumnIndex("sync_dt"));

		return model;
	}
	/**
	 * 获取书签简单版
	 * @return
	 */
	@WorkerThread
	public synchronized List<BookmarkModel> getBookmarks() {
		return getBookmarks(0,0);
	}

	/**
	 * 获取书签简单版
	 * @return
	 */
	@WorkerThread
	public synchronized List<BookmarkModel> getBookmarks(int offset, int count) {
		List<BookmarkModel> list = null;

		String whereClause = "deleted = ?";
		String[] selectionArgs = new String[]{String.valueOf(0)};

		String orderBy = "create_dt DESC";

		String limit = null;
		if(count > 0) {
			limit = offset + ", " + count;
		}

		SQLiteDatabase db = getReadableDatabase();
		if(db == null) return list;

		try {
			Cursor cursor = db.query("bookmark", null, whereClause, selectionArgs, null, null, orderBy, limit);
			if(cursor == null) return list;
			list = new ArrayList<>();
			while (cursor.moveToNext()) {
				BookmarkModel model = getBookmark(cursor);

				list.add(model);
			}

			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
			list = null;
		}

		return list;
	}

	/**
	 * 根据书签位置获取对应书签
	 * @param chapterId
	 * @param startOffset
	 * @param endOffset
	 * @return
	 */
	@WorkerThread
	public synchronized BookmarkModel getPageBookmark(int chapterId, int startOffset, int endOffset) {
		BookmarkModel model = null;

		String whereClause = "chapter_id = ? AND offset >= ? AND offset <= ?";
		String[] selectionArgs = new String[]{String.valueOf(chapterId), String.valueOf(startOffset), String.valueOf(endOffset)};

		String orderBy = "create_dt DESC";

		SQLiteDatabase db = getReadableDatabase();
		if(db == null) return model;

		try {
			Cursor cursor = db.query("bookmark", null, whereClause, selectionArgs, null, null, orderBy, null);
			if(cursor == null) return model;

			if(cursor.moveToFirst()) {
				model = getBookmark(cursor);
			}

			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
		}

		return model;
	}

	/**
	 * 获取书籍的章节书签
	 * @param chapterId
	 * @return
	 */
	@WorkerThread
	public synchronized List<BookmarkModel> getChapterBookmarks(int chapterId) {
		List<BookmarkModel> list = null;

		String whereClause = "chapter_id = ? AND (deleted is NULL or deleted = 0)";
		String[] selectionArgs = new String[]{String.valueOf(chapterId)};

		String orderBy = "create_dt DESC";

		SQLiteDatabase db = getReadableDatabase();
		if(db == null) return list;

		try {
			Cursor cursor = db.query("bookmark", null, whereClause, selectionArgs, null, null, orderBy, null);
			if(cursor == null) return list;
			list = new ArrayList<>();
			while (cursor.moveToNext()) {
				BookmarkModel model = getBookmark(cursor);
				list.add(model);
			}

			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
			list = null;
		}
		return list;
	}

	/**
	 * 删除全部书签
	 * @return
	 */
	@WorkerThread
	public synchronized int deleteAllBookmarks() {
		int rows = -1;

		SQLiteDatabase db = getWritableDatabase();
		if(db == null) return rows;
		try {
			rows = db.delete("bookmark", null, null);
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.checkStorageSpaceAndToast(e.getMessage());
		}
		return rows;
	}
}
