// Stand-in for media3's MP3 Seeker (androidx.media3.extractor.mp3, misfiled under app.seek): a
// SeekMap that also maps a byte position to its time, and knows where the data starts and ends.
package app.seek;

import extractor.SeekMap;

interface Seeker extends SeekMap {
    /** The time, in us, of the audio at a byte position. */
    long getPosition(long position);

    /** Where the audio data starts. */
    long getStartPosition();

    /** Where the audio data ends, or -1 when unknown. */
    long getMaxPosition();

    int getBitrate();
}
