/*
 * An empty event class whose type alone is the whole message.
 */
package com.zennora.reader.event;

public class ChapterListNoFoundEvent {
}
