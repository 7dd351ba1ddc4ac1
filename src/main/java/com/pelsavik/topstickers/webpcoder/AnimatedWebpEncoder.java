/*
 * Turns a static WebP file into a two-frame animated one by wrapping the chunks of its first frame
 * in an ANMF frame chunk and writing that chunk twice. The output is RIFF, a four-byte size and
 * WEBP, followed by a VP8X header with the animation flag set, an ICCP chunk when the source has
 * one, an ANIM chunk and the two frames. It returns null for a file that is already animated or
 * when any step throws.
 */
package com.pelsavik.topstickers.webpcoder;

import com.pelsavik.topstickers.webpcoder.utils.ByteArray;
import com.pelsavik.topstickers.webpcoder.utils.ByteConverter;
import com.pelsavik.topstickers.webpcoder.utils.WebpColor;
import com.pelsavik.topstickers.webpcoder.utils.WebpFramePosition;
import com.pelsavik.topstickers.webpcoder.utils.WebpFrameSize;

import java.util.ArrayList;

public class AnimatedWebpEncoder {

    public static ByteArray duplicateFrameFromStaticWebPFile(WebPFile staticFile) {
        ByteArray fileBytes = null;
        try {
            if (staticFile.isAnimated()) return null;

            boolean hasICCP = staticFile.hasICCP();
            // Exif and XMP flags stay false because no metadata chunks are copied into the output.
            boolean hasExif = false;
            boolean hasXMP = false;
            boolean hasAlpha = staticFile.hasAlpha();
            boolean hasAnimation = true;

            WebpFrameSize canvasSize = staticFile.getCanvasSize();
            // currentOffset counts every byte after the eight-byte RIFF prefix, starting with
            // these four, and is the value written as the RIFF size.
            ByteArray riffFileHeaderBytes = ByteConverter.asciiStringToBytes("WEBP");

            int currentOffset = 0;
            currentOffset += riffFileHeaderBytes.size();

            VP8XWebpChunk vp8xWebpChunk = new VP8XWebpChunk(hasICCP, hasAlpha, hasExif, hasXMP, hasAnimation, canvasSize);
            ByteArray vp8xWebpChunkBytes = vp8xWebpChunk.getTotalBytes();
            currentOffset += vp8xWebpChunkBytes.size();

            ICCPWebpChunk iccpWebpChunk;
            ByteArray iccpWebpChunkBytes = null;
            if (hasICCP && (iccpWebpChunk = staticFile.getIccpWebpChunk()) != null) {
                iccpWebpChunkBytes = iccpWebpChunk.getTotalBytes();
                currentOffset += iccpWebpChunkBytes.size();
            }

            WebpColor backgroundColor = WebpColor.TRANSPARENT;
            // Transparent background and a loop count of 0, which the WebP format treats as
            // looping forever.
            short loopCount = 0;
            ANIMWebpChunk animWebpChunk = new ANIMWebpChunk(backgroundColor, loopCount);
            ByteArray animWebpChunkBytes = animWebpChunk.getTotalBytes();
            currentOffset += animWebpChunkBytes.size();

            // Each frame shows for 500 with the canvas size at the origin.
            int duration = 500;
            WebpFramePosition framePosition = WebpFramePosition.ZERO;
            WebpFrameSize frameSize = canvasSize;
            ArrayList<WebpChunk> framesChunks = staticFile.getFramesChunks().get(0); //only the first frame
            // Alpha blending is off and the frame is disposed to the background colour.
            ANMFWebpChunk animatedWebpFrameChunk = new ANMFWebpChunk(framePosition, frameSize, duration, false, true, framesChunks);

            ByteArray animatedWebpFrameChunkBytes = animatedWebpFrameChunk.getTotalBytes();
            // Counted twice because the same frame chunk is written twice below. For example, with
            // an 18-byte VP8X, a 14-byte ANIM, a 100-byte frame and no ICCP, the size is 4 + 18 +
            // 14 + 200 = 236 and the buffer holds 244 bytes.
            currentOffset += animatedWebpFrameChunkBytes.size() * 2;

            ByteArray riffFileHeaderIdentifierBytes = ByteConverter.asciiStringToBytes("RIFF");
            fileBytes = new ByteArray(8 + currentOffset);

            int offset = 0;
            fileBytes.set(riffFileHeaderIdentifierBytes, offset);
            offset += riffFileHeaderIdentifierBytes.size();
            ByteArray fileSize = ByteConverter.intToLittleEndian(currentOffset);
            fileBytes.set(fileSize, offset);
            offset += fileSize.size();
            fileBytes.set(riffFileHeaderBytes, offset);
            offset += riffFileHeaderBytes.size();
            fileBytes.set(vp8xWebpChunkBytes, offset);
            offset += vp8xWebpChunkBytes.size();
            if (iccpWebpChunkBytes != null) {
                fileBytes.set(iccpWebpChunkBytes, offset);
                offset += iccpWebpChunkBytes.size();
            }
            fileBytes.set(animWebpChunkBytes, offset);
            offset += animWebpChunkBytes.size();
            fileBytes.set(animatedWebpFrameChunkBytes, offset);
            offset += animatedWebpFrameChunkBytes.size();
            fileBytes.set(animatedWebpFrameChunkBytes, offset);
        } catch (Exception ex) {
            return null;
        }

        return fileBytes;
    }
}
