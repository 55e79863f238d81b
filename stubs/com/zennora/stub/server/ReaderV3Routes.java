/*
 * Server replacement (a stand-in for the app's server): the paths of the other version's reader
 * service (com.zennora.reader.jinshu.module_reader.data.api.BookReaderService) that the app's
 * screens request, computed from StubData and the device's state.
 */
package com.zennora.stub.server;

import static com.zennora.stub.server.StubServer.fail;
import static com.zennora.stub.server.StubServer.m;
import static com.zennora.stub.server.StubServer.ok;
import static com.zennora.stub.server.StubServer.route;

import com.zennora.stub.server.StubData.Book;
import com.zennora.stub.server.StubData.Chapter;

import java.util.ArrayList;
import java.util.List;

final class ReaderV3Routes {

    /** The voices audiobooks are read in: type, kind of reading (as the app groups them), name. */
    static final String[][] VOICES = {
            {"ai_nova", "AI朗读", "Nova"}, {"ai_orin", "AI朗读", "Orin"},
            {"std_mei", "标准朗读", "Mei"}, {"std_tom", "标准朗读", "Tom"},
            {"real_ada", "真人朗读", "Ada Lin"}};

    /** Voice packages readers made of their own voice: code, name, status ("3" ready, "2" being made, "1" can be made). */
    static final String[][] MY_VOICES = {{"my_voice_1", "My reading voice", "3"}, {"my_voice_2", "Evening story voice", "2"},
            {"my_voice_3", "Bedtime voice", "1"}};

    private ReaderV3Routes() {
    }

    static void register() {
        // A chapter of an audiobook: the voices it can be read in.
        route("GET", "/v3/book/audioChapter", null, r -> {
            Book b = StubServer.bookOf(r);
            Chapter c = b == null ? null : StubData.chapter(b, r.i("chapter_id", 0), 1);
            if (c == null) {
                return fail(201000, "chapter not found");
            }
            List<Object> voices = new ArrayList<>();
            for (String[] v : VOICES) {
                voices.add(m("vt", v[0], "voice_cp", v[1], "voice_name", v[2]));
            }
            return ok(m("book_id", b.id, "chapter_id", c.id, "audio_info", voices));
        });
        // The reader's voice packages for a book.
        route("POST", "/v3/voice/mychaptervoices", null, r -> {
            if (StubServer.bookOf(r) == null) {
                return fail(201000, "This book is no longer available");
            }
            List<Object> voices = new ArrayList<>();
            for (String[] v : MY_VOICES) {
                voices.add(m("voiceCode", v[0], "voiceName", v[1], "voiceStatus", v[2]));
            }
            return ok(voices);
        });
        // Audiobooks beside a book: the other books, most read first.
        route("GET", "/v3/audio/guesslike", null, r -> {
            List<Book> books = StubServer.others(StubData.book(r.i("id", 0)));
            List<Object> out = new ArrayList<>();
            for (int i = r.i("offset", 0); i < books.size() && out.size() < r.i("limit", 10); i++) {
                Book b = books.get(i);
                out.add(m("id", b.id, "name", b.name, "cover", StubServer.cover(b), "chapter_count", b.chapters.size()));
            }
            return ok(out);
        });
        // A VIP trial is a VIP grant: the pay side is a stand-in, so no trial is given.
        route("POST", "/v3/userfree/getone", null, r -> fail(1, "No VIP trial for this account"));
        route("GET", "/v3/book/detail/{id}", null, r -> {
            Book b = StubData.book(r.i("id", 0));
            return b == null ? fail(201000, "This book is no longer available")
                    : ok(m("id", b.id, "name", b.name, "cover", StubServer.cover(b), "description", b.description));
        });
    }
}
