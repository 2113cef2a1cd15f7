/*
 * Compresses 8-bit palette indexes into GIF image data using variable-width LZW codes. writeHeader
 * is the entry point: it resets the pixel cursor and writes the minimum-code-size byte. It then
 * runs encode and ends with the zero-length block terminator. encode finds the longest known
 * string by probing an open-addressed hash table and emits its code through outputCode. outputCode
 * packs codes least-significant-bit first, widens the code size as the table fills, and resets it
 * after a clear code. Bytes are gathered into length-prefixed sub-blocks of at most 254 bytes.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

// GIF 图像数据的 LZW 压缩
class LzwEncoder {

    private static final int EOF = -1;

    private int width, height;
    private byte[] pixels;
    int initCodeSize;
    private int remainingBytes;
    private int pixelPos;
    private int minCodeSize;

    // Out code size
    int codeSize;
    int maxCode;

    int clearCode;
    int endCode;

    // Out buffer
    int packetLength;

    /**
     * Codes are capped at 12 bits, so the table holds at most 4096 entries.
     */
    int hashBits = 12;
    int maxTableSize = 1 << hashBits;
    /**
     * The 5003 slots are more than the 4096 entries, so a probe always finds an empty slot. A key
     * of -1 marks a slot as empty.
     */
    int[] hashKeys = new int[5003];
    int[] hashCodes = new int[5003];
    int hashSize = 5003; // 要求大于maxTableSize
    int nextCode = 0;
    /**
     * Set when a clear code is emitted, so that outputCode resets the code width right after
     * writing that clear code.
     */
    boolean clearPending = false;

    /**
     * Pending output bits that are not yet a whole byte; bitCount says how many of its low bits
     * are valid.
     */
    int bitBuffer = 0;
    int bitCount = 0;

    int[] bitMasks = new int[] {
            0x0000, 0x0001, 0x0003, 0x0007,
            0x000F, 0x001F, 0x003F, 0x007F,
            0x00FF, 0x01FF, 0x03FF, 0x07FF,
            0x0FFF, 0x1FFF, 0x3FFF, 0x7FFF,
            0xFFFF
    };

    byte[] packetBuffer = new byte[256];

    /**
     * minCodeSize has a floor of 2, so a colour depth of 1 still uses 2 as the GIF minimum code
     * size.
     */
    LzwEncoder(int width, int height, byte[] pixels, int colorDepth) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
        this.minCodeSize = Math.max(2, colorDepth);
    }

    void writeByte(byte b, OutputStream stream) throws IOException {
        packetBuffer[packetLength++] = b;
        // Flushing at 254 keeps each sub-block below the 255-byte limit that its one-byte length
        // prefix allows.
        if (packetLength >= 254) { // 快满时写出到流中
            flushPacket(stream);
        }
    }

    /**
     * Clearing the table drops all learned strings and restarts numbering just after the end code.
     */
    void resetTable(OutputStream stream) throws IOException {
        clearHashTable(hashSize);
        nextCode = clearCode + 2;
        clearPending = true;
        outputCode(clearCode, stream);
    }

    void clearHashTable(int hashSize) {
        for(int i = 0; i < hashSize; i ++)
            hashKeys[i] = -1;
    }

    /**
     * The codes start one bit wider than lzwMinCodeSize minus one. For example, colour depth 8
     * gives encode(9): codeSize 9, maxCode 511, clearCode 256, endCode 257, and the first free
     * code 258.
     */
    void encode(int lzwMinCodeSize, OutputStream os) throws IOException {
        initCodeSize = lzwMinCodeSize;
        clearPending = false;
        codeSize = initCodeSize;

        maxCode = maxCodeForBits(codeSize);
        clearCode = 1 << (lzwMinCodeSize - 1);
        endCode = clearCode + 1;
        nextCode = clearCode + 2;
        packetLength = 0;

        int ent = nextPixel();

        // 哈希位移程度记录
        int hshift = 0;
        // With a hashSize of 5003, the loop runs 4 times (5003, 10006, 20012, 40024), so hshift
        // ends as 4. A pixel of up to 255 XOR a prefix of up to 4095 then stays below 4096, inside
        // the table.
        for(int fcode = hashSize; fcode < 65536; fcode *= 2)
            hshift++;
        hshift = 8 - hshift;

        int hsizeReg = hashSize;
        clearHashTable(hsizeReg);
        outputCode(clearCode, os);

        while(true) {
            int c = nextPixel();
            if(c == EOF) break;
            // fcode uniquely identifies the pair (prefix code ent, next pixel c) and is what the
            // table stores as its key.
            int fcode = (c << hashBits) + ent;
            int i = (c << hshift) ^ ent;
            if(hashKeys[i] == fcode) {
                ent = hashCodes[i];
                continue;
            }
            if(hashKeys[i] >= 0) { // 冲突
                // Secondary probing steps back by hashSize minus i and wraps around. It stops at a
                // slot that matches or at an empty slot, and that empty slot becomes the insertion
                // point.
                int disp = (i == 0) ? 1 : (hsizeReg - i);
                do {
                    i -= disp;
                    if(i < 0) i += hsizeReg;
                    if(hashKeys[i] == fcode) {
                        ent = hashCodes[i];
                        break; //break do-while
                    }
                } while(hashKeys[i] >= 0);
                if(hashKeys[i] == fcode) {
                    continue; // continue while
                }
            }
            // 表未满时加入新码，否则清表
            outputCode(ent, os);
            ent = c;
            if(nextCode < maxTableSize) {
                hashCodes[i] = nextCode++;
                hashKeys[i] = fcode;
            } else {
                resetTable(os);
            }
        }
        // 输出最后一个
        outputCode(ent, os);
        outputCode(endCode, os);
    }

    void writeHeader(OutputStream os) throws IOException {
        // The byte written is the GIF minimum code size, while encode works one bit wider.
        // writeHeader must be used rather than encode, because only writeHeader resets
        // remainingBytes and pixelPos.
        os.write(minCodeSize);
        remainingBytes = width * height;
        pixelPos = 0;
        encode(minCodeSize + 1, os);
        os.write(0);
    }

    void flushPacket(OutputStream os) throws IOException {
        if(packetLength > 0) {
            os.write(packetLength);
            os.write(packetBuffer, 0, packetLength);
            packetLength = 0;
        }
    }

    final int maxCodeForBits(int n) {
        return (1 << n) - 1;
    }

    /**
     * Returns each pixel as an unsigned 0–255 value until width×height pixels have been read, then
     * returns EOF. pixels must hold at least that many bytes.
     */
    private int nextPixel() {
        int r = 0;
        if(remainingBytes == 0) {
            r = EOF;
        } else {
            remainingBytes --;
            byte b = pixels[pixelPos++];
            r = b & 0xff;
        }
        return r;
    }

    void outputCode(int code, OutputStream os) throws IOException {
        // Only the low bitCount bits of bitBuffer are kept, so stale high bits from earlier shifts
        // cannot corrupt the new code.
        bitBuffer &= bitMasks[bitCount]; // 清除bitCount后的数据
        if(bitCount > 0) bitBuffer |= (code << bitCount);
        else bitBuffer = code;
        bitCount += codeSize;
        while(bitCount >= 8) {
            writeByte((byte) (bitBuffer & 0xFF), os);
            bitBuffer >>= 8;
            bitCount -= 8;
        }

        // The width changes after the code is written, so it applies from the next code on. For
        // example, nextCode 512 with maxCode 511 gives codeSize 10 and maxCode 1023. At 12 bits,
        // maxCode becomes 4096, which nextCode never exceeds, so the width stops growing.
        if(nextCode > maxCode || clearPending) {
            if(clearPending) {
                maxCode = maxCodeForBits(codeSize = initCodeSize);
                clearPending = false;
            } else {
                codeSize ++;
                if(codeSize == hashBits) {
                    maxCode = maxTableSize;
                } else {
                    maxCode = maxCodeForBits(codeSize);
                }
            }
        }

        // After the end code, the leftover bits are padded out to a whole byte and the final
        // partial sub-block is flushed.
        if(code == endCode) {
            while(bitCount > 0) {
                writeByte((byte) (bitBuffer & 0xFF), os);
                bitBuffer >>= 8;
                bitCount -= 8;
            }
            flushPacket(os);
        }
    }
}
