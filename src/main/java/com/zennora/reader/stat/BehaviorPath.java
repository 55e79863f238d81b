package com.zennora.reader.stat;

/**
 * Remembers the position a book was last reached from, so opening the book can report it as
 * "src". Positions are given by their StatisticsPositions code; unknown codes are ignored.
 */
public class BehaviorPath {

    private static final BehaviorPath instance = new BehaviorPath();

    private volatile StatisticsPosition lastPosition;

    public static BehaviorPath getInstance() {
        return instance;
    }

    public void recordPath(int code, int bookId) {
        StatisticsPosition position = StatisticsPositions.getPositionByCode(code);
        if (position == null) {
            return;
        }
        lastPosition = position;
    }

    /**
     * The name of the last recorded position, "" before any.
     */
    public String getOpenBookPath() {
        StatisticsPosition position = lastPosition;
        return position == null ? "" : position.name;
    }
}
