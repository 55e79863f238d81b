/*
 * Finds the APK's signing block through the ZIP end-of-central-directory record, walks the block's
 * id/value pairs for the channel entry, and returns that entry's JSON "channel" field. getChannel
 * turns every failure, and an empty field, into the given default.
 */
package com.zennora.reader.util.channelutils;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the install channel that the packaging step wrote into the APK signing block (Walle
 * format: block id 0x71777777 holding JSON {"channel": ...}). Any APK without it gives the
 * default.
 */
public class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;

    public static String getChannel(Context context, String defaultChannel) {
        try {
            String channel = new JSONObject(readChannelBlock(context.getApplicationInfo().sourceDir)).optString("channel");
            return channel.isEmpty() ? defaultChannel : channel;
        } catch (Exception e) {
            return defaultChannel;
        }
    }

    private static String readChannelBlock(String apkPath) throws Exception {
        RandomAccessFile apk = new RandomAccessFile(apkPath, "r");
        try {
            // End of central directory: 22 bytes plus a comment of at most 65535 bytes.
            long eocd = -1;
            // Scans backward from the last possible start, since a trailing ZIP comment moves the
            // record; RandomAccessFile reads big-endian, hence reverseBytes to compare against the
            // little-endian signature.
            for (long pos = apk.length() - 22; pos >= Math.max(0, apk.length() - 22 - 0xffff); pos--) {
                apk.seek(pos);
                if (Integer.reverseBytes(apk.readInt()) == 0x06054b50) {
                    eocd = pos;
                    break;
                }
            }
            // Offset 16 in the record holds where the central directory starts, read as unsigned
            // into a long.
            apk.seek(eocd + 16);
            long centralDir = Integer.reverseBytes(apk.readInt()) & 0xffffffffL;
            // Signing block footer: size (8), magic (16), right before the central directory.
            ByteBuffer footer = read(apk, centralDir - 24, 24);
            long blockSize = footer.getLong();
            if (footer.getLong() != APK_SIG_BLOCK_MAGIC_LO || footer.getLong() != APK_SIG_BLOCK_MAGIC_HI) {
                throw new IllegalStateException("no signing block");
            }
            // The block's size field counts everything after itself, so the bytes from centralDir
            // - blockSize, minus the 24-byte footer, are just the pairs: with blockSize 4096 and
            // centralDir 100000, 4072 bytes are read from 95904.
            ByteBuffer pairs = read(apk, centralDir - blockSize, (int) (blockSize - 24));
            // Each pair is an 8-byte length covering the 4-byte id and the value, then the id,
            // then length - 4 value bytes; at least 12 bytes must remain for a pair header.
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                int id = pairs.getInt();
                byte[] value = new byte[(int) length - 4];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return new String(value, "UTF-8");
                }
            }
            throw new IllegalStateException("no channel");
        } finally {
            apk.close();
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws Exception {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
