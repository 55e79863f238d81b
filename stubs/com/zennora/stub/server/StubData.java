/*
 * Server replacement (a stand-in for the app's server): the small data set the replacement serves.
 * Five short books of original text with categories, free/VIP chapters, ranks and topics, and
 * the audio edition of one of them. The server computes every answer from these objects and from
 * the per-device state it keeps.
 */
package com.zennora.stub.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StubData {

    static final class Category {
        final int id;
        final String name;
        final int sex;       // 1 male, 2 female, 0 both

        Category(int id, String name, int sex) {
            this.id = id;
            this.name = name;
            this.sex = sex;
        }
    }

    static final class Chapter {
        int id;
        int bookId;
        int seqId;
        int volumeId;
        int vip;
        int price;
        int updated;
        String name;
        String text;

        int wordCount() {
            return text.length();
        }
    }

    static final class Book {
        int id;
        String name;
        String author;
        String description;
        Category cate;
        int finish;          // 1 finished, 0 serial
        int vipFrom;         // first VIP seq id, 0 = free book
        int price;           // coins per VIP chapter
        int readCount;
        int favorites;
        int created;
        String[] tags;
        /** An audiobook: its chapters are read aloud. */
        boolean audio;
        /** The audio edition of a text book, or an audiobook itself; 0 = none. */
        int audioId;
        final List<Chapter> chapters = new ArrayList<>();

        boolean isFree() {
            return vipFrom == 0;
        }

        int wordCount() {
            int n = 0;
            for (Chapter c : chapters) {
                n += c.wordCount();
            }
            return n;
        }

        Chapter last() {
            return chapters.get(chapters.size() - 1);
        }

        int updated() {
            return last().updated;
        }
    }

    static final class Topic {
        final int id;
        final String title;
        final String description;
        final int[] bookIds;

        Topic(int id, String title, String description, int... bookIds) {
            this.id = id;
            this.title = title;
            this.description = description;
            this.bookIds = bookIds;
        }
    }

    static final int VOLUME_BASE = 900;
    /** 2026-01-01 00:00:00 UTC: chapter "updated" stamps count from here. */
    static final int EPOCH = 1767225600;

    /** Hosts of the app's own web pages (agreements, help), whose pages may use the page bridges. */
    static final List<String> WEB_HOSTS = Arrays.asList("docs.example", "help-pages.example");

    static final List<Category> CATEGORIES = Arrays.asList(
            new Category(1, "Fantasy", 0),
            new Category(2, "Science Fiction", 1),
            new Category(3, "Romance", 2),
            new Category(4, "Mystery", 0),
            new Category(5, "City Life", 2));

    static final List<Book> BOOKS = new ArrayList<>();
    /** Comics (ids above COMIC_BASE): books of short episodes, listed apart from the books. */
    static final List<Book> COMICS = new ArrayList<>();
    static final int COMIC_BASE = 200;
    /** Audio editions (id + 400): listed nowhere, reached from their text book's detail. */
    static final List<Book> AUDIO = new ArrayList<>();

    static final List<Topic> TOPICS = Arrays.asList(
            new Topic(1, "Stories for a rainy evening", "Short reads to finish with one cup of tea.", 103, 105, 101),
            new Topic(2, "Puzzles and machines", "Clues, circuits and a sea that keeps secrets.", 104, 102));

    /**
     * The switches the config answer hands out: the new charge and coupon pages are on; the book
     * detail stays the detail (no new detail page, no skipping to the reader) and offers the
     * reward to the author; the audiobook
     * player offers every voice and loads six recommendations once.
     */
    static final Map<String, Object> SWITCHES = new LinkedHashMap<>();

    /** The gifts a reader can send an author: id, name and the points it costs. */
    static final Object[][] GIFTS = {{1, "Flower", 5}, {2, "Coffee", 10}, {3, "Cake", 50}, {4, "Trophy", 100}};

    /** Words searchable without typing, in the order the search page shows them. */
    static final List<String> HOT_WORDS = Arrays.asList("lantern", "orchard", "inspector", "sea", "garden");

    static {
        SWITCHES.put("new_charge", 1);
        SWITCHES.put("my_coupon", 1);
        SWITCHES.put("voucher", 1);
        SWITCHES.put("new_book_detail", 0);
        SWITCHES.put("cover_skip", 0);
        SWITCHES.put("reward_author", 1);
        SWITCHES.put("audio_voice_conf", StubServer.m("white_list", new ArrayList<>(), "black_list", new ArrayList<>()));
        SWITCHES.put("audio_book_rec_conf", StubServer.m("refresh_every_chapter", 0, "page_size", 6, "enable_cache", true));
        book(101, "The Lantern Keeper", "Mira Holt", 1, 1, 0, 0, 9120, 310, new String[]{"magic", "village"},
                "In the marsh town of Vell every lantern holds a memory. When the last keeper falls ill, "
                        + "his apprentice Ada must carry the lights alone.",
                "The Last Lantern",
                "Vell was a town built on stilts, and at night it belonged to the lanterns.\n"
                        + "Old Bram had lit them for forty years. He knew which ones flickered when the wind came from the east, "
                        + "and which ones sang a little when the oil was low.\n"
                        + "On the night he could not climb the ladder, he handed Ada the long brass hook and said only, "
                        + "\"Start at the bridge. Finish at the bell.\"\n"
                        + "She lit sixty-one lanterns that night. The sixty-second would not take the flame at all.",
                "A Visitor from the Marsh",
                "The stubborn lantern hung above the ferry steps, and by morning a stranger was sitting beneath it.\n"
                        + "He wore a coat stitched from reed mats and carried a jar of green water.\n"
                        + "\"That one is mine,\" he said, pointing up. \"It holds the day my sister left. I have come to take it home.\"\n"
                        + "Ada did not know that lanterns could belong to anyone. Bram, coughing in his chair, told her they all did.",
                "The Map of Small Lights",
                "Bram kept a map in the bell tower: every lantern drawn as a dot, every dot labelled in his cramped hand.\n"
                        + "Some labels were names. Some were dates. One simply said \"the good summer\".\n"
                        + "Ada traced the ferry steps with her finger and found the stranger's sister written there, "
                        + "together with a second name she knew very well: her own mother's.\n"
                        + "So the lantern had not refused her. It had been waiting for her.",
                "Morning over Vell",
                "They lit the ferry lantern together, Ada with the hook and the stranger with his jar of marsh water.\n"
                        + "The flame burned green for a moment, then gold, and in it both of them saw two girls laughing on a boat.\n"
                        + "The stranger left at dawn, lighter than he came. Bram slept through the whole night for the first time in weeks.\n"
                        + "Ada added a new dot to the map and wrote beside it, carefully, \"the night we remembered\".");
        book(102, "Salt and Circuitry", "Oren Vask", 2, 0, 3, 12, 7480, 205, new String[]{"sea", "robots"},
                "A salvage diver finds a relay station still humming at the bottom of a drowned city, "
                        + "and it knows her name.",
                "Low Tide",
                "Tessaly dived for copper, the way her father had, and her father's father before the water rose.\n"
                        + "The old city lay thirty metres down, roofs furred with weed, streets full of patient fish.\n"
                        + "On the ninth dive of the season her lamp caught a blue light blinking in a window where nothing should still have power.",
                "The Drowned Relay",
                "The light came from a relay cabinet bolted to the wall of a flooded post office.\n"
                        + "Its case was sealed with wax and its screen was alive. Across the screen, letter by letter, a message crawled: "
                        + "TESSALY, YOU ARE LATE.\n"
                        + "She surfaced so fast that her ears rang for an hour.",
                "Signals",
                "Her mother had worked at that post office before the flood. That was the first thing Tessaly remembered on the boat.\n"
                        + "The second was that her mother had never been found.\n"
                        + "She went down again with a waterproof keyboard and typed a single question. The relay answered before she finished.",
                "What the Sea Kept",
                "The relay had been recording for twenty years: every message sent from the city in its last week, "
                        + "waiting for someone to collect them.\n"
                        + "Among them were four hundred letters that had never been delivered, and one of them was addressed to a girl "
                        + "who had been six years old at the time.\n"
                        + "Tessaly read it on the deck while the sun went down, and the sea, for once, was quiet.");
        book(103, "Letters from the Orchard", "Clara Wen", 3, 0, 0, 0, 12650, 480, new String[]{"letters", "countryside"},
                "A city accountant inherits an apple orchard and a box of unanswered letters from the neighbour next door.",
                "The First Letter",
                "The orchard came with forty trees, a leaking barn and a tin box that the lawyer handed over without comment.\n"
                        + "Inside were letters, all in the same round handwriting, all signed \"J. from across the hedge\".\n"
                        + "The last one was dated two weeks after her great-aunt died. It asked whether the pears were ready yet.",
                "Apples in Winter",
                "June wrote back because it seemed rude not to. She explained who she was and admitted she could not tell a pear from a quince.\n"
                        + "The reply came the next morning, tucked into the hedge: a sketch of both fruits, neatly labelled, "
                        + "and an offer to help with the pruning.\n"
                        + "They pruned in silence on opposite sides of the hedge, and it was the best Saturday she had had in years.",
                "The Reply",
                "By spring the letters had become a habit: weather, trees, the fox that kept stealing eggs.\n"
                        + "It was the fox that finally brought them face to face, both running at the same henhouse with the same broom.\n"
                        + "J. turned out to be Jonah, who was shy and tall and laughed exactly the way he wrote.\n"
                        + "She did not write to him the next day. She walked round the hedge instead.");
        book(104, "The Quiet Inspector", "Theo Marsh", 4, 1, 2, 15, 10340, 260, new String[]{"detective", "small town"},
                "Inspector Nel Harrow never raises her voice. In the town of Brindle, she rarely needs to.",
                "A Clock That Ran Backwards",
                "The town hall clock of Brindle had run backwards for exactly one hour on Tuesday night, and the mayor wanted it explained.\n"
                        + "Inspector Harrow climbed the tower, looked at the gears for a long time, and asked who had the only key.\n"
                        + "\"The baker,\" said the mayor. \"But he was at his ovens all night. Everyone could smell the bread.\"",
                "The Baker's Alibi",
                "Harrow bought a loaf and asked the baker how long his dough needed to rise.\n"
                        + "\"Two hours, in this cold,\" he said proudly. \"Three if I want it perfect.\"\n"
                        + "She thanked him and wrote down the times. An alibi made of bread, she thought, only lasts as long as the bread does.",
                "Ink on the Cuff",
                "The answer was in the clock's logbook: an hour recorded twice, in two slightly different inks.\n"
                        + "The baker had not turned the clock back at all. The town clerk had, to hide an hour he needed for himself.\n"
                        + "He confessed without fuss. He had been rehearsing a proposal, he said, and needed the tower to himself.\n"
                        + "Harrow closed her notebook and told him the baker's daughter would probably say yes.");
        book(105, "Rooftop Gardens", "Lena Qiu", 5, 0, 0, 0, 5210, 140, new String[]{"city", "friendship"},
                "Three neighbours, one flat roof and a summer of tomatoes.",
                "Seeds",
                "Mei found the seed packets in a drawer when she moved in: tomatoes, basil, something labelled only \"surprise\".\n"
                        + "The roof of the building was flat and empty and nobody seemed to own it.\n"
                        + "She carried up a bag of soil on Sunday and met Mr Okafor from the third floor carrying up a bag of his own.",
                "Rain Barrels",
                "By July there were nine pots, two rain barrels and a rota pinned to the stairwell door.\n"
                        + "Priya from the fifth floor took the evening watering and painted the barrels yellow.\n"
                        + "The surprise seeds turned out to be sunflowers, taller than all three of them, nodding over the street.");
        book(201, "Paper Dragons", "Juno Park", 1, 0, 0, 0, 6400, 220, new String[]{"dragons", "origami"},
                "A girl folds a paper dragon for her brother; at midnight it unfolds its wings.",
                "The First Fold",
                "Panel 1: Suki folds the last crease by lamplight. Her brother is asleep.\n"
                        + "Panel 2: The paper dragon twitches its tail.\n"
                        + "Panel 3: \"Don't tell him yet,\" it whispers. \"I want to be a surprise.\"",
                "Rain Is the Enemy",
                "Panel 1: Clouds over the school roof. The dragon hides in Suki's pencil case.\n"
                        + "Panel 2: A drop lands on its wing and the ink runs.\n"
                        + "Panel 3: Suki folds an umbrella out of her homework. Her teacher is not amused.");
        book(202, "The Missing Umbrella", "Iris Vale", 4, 1, 0, 0, 5100, 180, new String[]{"detective", "comedy"},
                "A tiny detective, a very large umbrella and a museum with one exhibit missing.",
                "Closing Time",
                "Panel 1: The museum guard locks up. Umbrella stand: one umbrella.\n"
                        + "Panel 2: Morning. Umbrella stand: empty. A puddle leads to the stairs.\n"
                        + "Panel 3: Detective Pip measures the puddle with a teaspoon.",
                "The Puddle Speaks",
                "Panel 1: The puddles lead to the roof garden.\n"
                        + "Panel 2: The umbrella is open over the museum's only orchid, which hates the sun.\n"
                        + "Panel 3: The gardener blushes. Case closed; orchid saved.");
        book(203, "Night Market Cats", "Tomas Ruiz", 5, 0, 0, 0, 7300, 260, new String[]{"cats", "food"},
                "Every night the market cats run a stall of their own, and tonight they have a customer.",
                "Fish Skewers",
                "Panel 1: Midnight. The human stalls close; the cat stalls open.\n"
                        + "Panel 2: A boy who cannot sleep stands at the counter with one coin.\n"
                        + "Panel 3: The cats confer. They have never had a human customer before.");
        audioEdition(book(101));
    }

    /** The text book's chapters, read aloud, as a book of its own. */
    private static void audioEdition(Book text) {
        Book a = new Book();
        a.id = text.id + 400;
        a.name = text.name + " (audiobook)";
        a.author = text.author;
        a.description = text.description;
        a.cate = text.cate;
        a.finish = text.finish;
        a.created = text.created;
        a.tags = text.tags;
        a.audio = true;
        a.audioId = a.id;
        text.audioId = a.id;
        for (Chapter c : text.chapters) {
            Chapter ac = new Chapter();
            ac.seqId = c.seqId;
            ac.bookId = a.id;
            ac.id = a.id * 1000 + c.seqId;
            ac.volumeId = VOLUME_BASE + a.id;
            ac.name = c.name;
            ac.text = c.text;
            ac.updated = c.updated;
            a.chapters.add(ac);
        }
        AUDIO.add(a);
    }

    private static void book(int id, String name, String author, int cate, int finish, int vipFrom, int price,
                             int readCount, int favorites, String[] tags, String description, String... chapterData) {
        Book b = new Book();
        b.id = id;
        b.name = name;
        b.author = author;
        b.description = description;
        b.cate = CATEGORIES.get(cate - 1);
        b.finish = finish;
        b.vipFrom = vipFrom;
        b.price = price;
        b.readCount = readCount;
        b.favorites = favorites;
        b.tags = tags;
        b.created = EPOCH + (id - 100) * 86400;
        for (int i = 0; i < chapterData.length; i += 2) {
            Chapter c = new Chapter();
            c.seqId = i / 2 + 1;
            c.bookId = id;
            c.id = id * 1000 + c.seqId;
            c.volumeId = VOLUME_BASE + id;
            c.name = "Chapter " + c.seqId + ": " + chapterData[i];
            c.text = chapterData[i + 1];
            c.vip = vipFrom > 0 && c.seqId >= vipFrom ? 1 : 0;
            c.price = c.vip == 1 ? price : 0;
            c.updated = b.created + c.seqId * 3600;
            b.chapters.add(c);
        }
        (id > COMIC_BASE ? COMICS : BOOKS).add(b);
    }

    static Book book(int id) {
        for (Book b : id > COMIC_BASE ? COMICS : BOOKS) {
            if (b.id == id) {
                return b;
            }
        }
        for (Book b : AUDIO) {
            if (b.id == id) {
                return b;
            }
        }
        return null;
    }

    static Chapter chapter(Book b, int chapterId, int seqId) {
        for (Chapter c : b.chapters) {
            if ((chapterId > 0 && c.id == chapterId) || (chapterId <= 0 && c.seqId == seqId)) {
                return c;
            }
        }
        return null;
    }

    static Category category(int id) {
        for (Category c : CATEGORIES) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** Books sorted by a rank key, highest first: "read" (popularity), "fav" (shelf adds), "new" (latest update). */
    static List<Book> ranked(final String key) {
        return ranked(key, BOOKS);
    }

    static List<Book> ranked(final String key, List<Book> from) {
        List<Book> list = new ArrayList<>(from);
        Collections.sort(list, new Comparator<Book>() {
            @Override
            public int compare(Book a, Book b) {
                return Integer.compare(score(b, key), score(a, key));
            }
        });
        return list;
    }

    static int score(Book b, String key) {
        if ("fav".equals(key)) {
            return b.favorites;
        }
        if ("new".equals(key)) {
            return b.updated();
        }
        if ("words".equals(key)) {
            return b.wordCount();
        }
        return b.readCount;
    }

    /** Case-insensitive match of the keyword against name, author, category, tags and description. */
    static List<Book> search(String keyword) {
        List<Book> out = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return out;
        }
        String k = keyword.trim().toLowerCase();
        for (Book b : BOOKS) {
            String hay = (b.name + " " + b.author + " " + b.cate.name + " " + String.join(" ", b.tags) + " " + b.description)
                    .toLowerCase();
            if (hay.contains(k)) {
                out.add(b);
            }
        }
        return out;
    }

    /** Days a new user's coupons can be used. */
    static final int VOUCHER_DAYS = 30;

    /** A new user's coupons (CouponBean, amounts in fen): 2 yuan off a charge of 6 yuan, 3 off VIP from 18 yuan. */
    static List<Map<String, Object>> newUserVouchers(int userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        out.add(StubServer.m("id", userId + "-1", "voucher_id", "welcome-charge", "field", 0, "amount", 200,
                "min_limit", 600, "link_url", ""));
        out.add(StubServer.m("id", userId + "-2", "voucher_id", "welcome-vip", "field", 1, "amount", 300,
                "min_limit", 1800, "link_url", ""));
        return out;
    }

    /** A red packet of points a reader sent on a book; readers took shares of it ("nickname:points"). */
    static final class RedPacket {
        final String id;
        final int bookId;
        final String sender;
        final int points;
        final String[] shares;

        RedPacket(String id, int bookId, String sender, int points, String... shares) {
            this.id = id;
            this.bookId = bookId;
            this.sender = sender;
            this.points = points;
            this.shares = shares;
        }
    }

    static final List<RedPacket> RED_PACKETS = Arrays.asList(
            new RedPacket("rp1", 101, "Lantern fan", 100, "Ada R.:40", "Owl reader:35"),
            new RedPacket("rp2", 104, "Night shift", 60, "Inspector K.:20", "Tea and books:20", "Sam:20"));

    static RedPacket redPacket(String id) {
        for (RedPacket p : RED_PACKETS) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }
    /**
     * Readers' comments on the books, oldest first: book id, reader, rating, text, seconds after
     * EPOCH. Those the app sends are listed after them.
     */
    static final Object[][] COMMENTS = {
            {101, "Owl reader", 5, "The night the lanterns went out gave me chills. Lovely slow pace.", 86400},
            {101, "Ada R.", 4, "I want a whole book about the lamp oil merchant.", 172800},
            {103, "Tea and books", 5, "Every letter reads like a warm afternoon in the grass.", 259200},
            {104, "Sam", 4, "An inspector who listens more than he talks. Refreshing.", 345600}};

    /**
     * Rewards readers gave the authors of the books, oldest first: book id, reader, points, and the
     * avatar of those the app sent, which are added here.
     */
    static final List<Object[]> REWARDS = new java.util.concurrent.CopyOnWriteArrayList<>(Arrays.asList(new Object[][]{
            {101, "Ada R.", 300}, {101, "Owl reader", 120}, {101, "Sam", 50},
            {104, "Inspector K.", 500}, {104, "Tea and books", 80}, {102, "Sam", 200}}));

    private StubData() {
    }
}
