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
    }
}
