package valdator.roiprotocols.smb.service;

import java.util.EmptyStackException;
import java.util.Stack;

// Buffer pool used for network messages of varying lengths

public class BufferPool {
	// Hit counter limit and minimum buffer allocation length
	private static final int MaxHits     = 1000;
	/**
	 * A new buffer shorter than this is rounded up to it only while the pool holds fewer than
	 * s_minTargetSize buffers.
	 */
	private static final int MinBufLen   = 8192;
	/**
	 * Stack of buffers
	 */
	private static Stack s_bufPool;

	// Target pool size and minumum target size
	private static int s_targetSize;
	private static int s_minTargetSize;

	// Hits for each buffer allocation
	private static int s_hits = 0;
	/**
	 * A miss is counted only when the pool is empty; a popped buffer that proves too short still
	 * counts as a hit.
	 */
	private static int s_misses = 0;

	// Hit factor, determines when target pool size is increased, if misses exceeds hits / factor.
	// Default is one miss for every 50 hits
	private static int s_hitFactor   = 50;
	// Bytes allocated
	private static long s_bytesAllocated = 0L;
	/**
	 * static
	 */
	static {
	    s_bufPool = new Stack();
	}


	/**
	 * Get a buffer from the pool, or allocate a new buffer if none available of the required length.
	 * 
	 * @param len int
	 * @return byte[] - buffer with atleast 'len' bytes.
	 */
	static byte[] getBuffer(int len) {
		byte[] buffer = null;
		
		// Initialize the buffer pool if not already initialized
		if (s_bufPool == null)
			init();

		// Check if there are any buffers in the pool
		if (s_bufPool.empty() == false) {
			
			try {
				buffer = (byte[]) s_bufPool.pop();
				s_hits++;
				// Check if the buffer is large enough
				if (buffer.length < len) {
					// The too-short buffer is dropped rather than pushed back, so it leaves the
					// pool for good.
					buffer = null;
				}
			} catch (EmptyStackException ex) {
			}
		}else{
			s_misses++;
		}
		// Check if we got a buffer or not, allocate a new buffer if none available from the pool
		if (buffer == null) {
			// Round up the length to the minimum buffer length, if required
			if (len < MinBufLen && s_bufPool.size() < s_minTargetSize)
				len = MinBufLen;
			// Allocate the new buffer
			buffer = new byte[len];
		}
		// Return a buffer
		return buffer;
	}

	// Initialize the buffer pool
	private static void init() {
		// Set the target buffer pool list size
		s_targetSize = 10;
		s_minTargetSize = 10;
	}

	// Release a buffer back to the pool
	/**
	 * @param buf byte[]
	 */
	static void releaseBuffer(byte[] buf) {
		// Check if the pool list size is less than the current target pool list size
		if (s_bufPool.size() < s_targetSize) {
			// Add the buffer to the pool
			s_bufPool.push(buf);
			// Shrinks the target after more than MaxHits hits with no miss, resetting hits to 500
			// so it does not shrink again on the very next release.
			if ( s_misses == 0 && s_hits > MaxHits && s_bufPool.size() > s_minTargetSize) {
				s_hits = 500;
				s_targetSize--;
			}
			// Check if the hits counter has reached the maximum value
			if ( s_hits > MaxHits) {
				// Halving both counters keeps their ratio while letting old traffic fade.
				s_hits /= 2;
				s_misses /= 2;
			}
		}
		else {
			// Check if there has been too many misses recently, if so increase the target pool list size
			if (s_misses > s_hits / s_hitFactor && s_hits >= 250) {
				// The target grows only once there are at least 250 hits and more than one miss
				// per s_hitFactor hits; at 1000 hits that means more than 20 misses.
				s_targetSize++;
			}
		}
	}
}
