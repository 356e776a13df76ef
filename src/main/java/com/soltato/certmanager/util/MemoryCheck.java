/*
 * Static helpers that report whether external storage is mounted, read available, free and total
 * byte counts for the external and data directories through StatFs, and format a byte count as KB
 * or MB with thousands separators.
 */
package com.soltato.certmanager.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class MemoryCheck {

	public static final int STORAGE_STATE_UNMOUNTED = 0; /* storage state code  */
	public static final int STORAGE_STATE_MOUNTED = 3;
	public static final int STORAGE_STATE_MOUNTED_External = 4;
	public static final int STORAGE_STATE_SHARED = 5;
	public static final int STORAGE_STATE_UNKNOWN = 16;

	public static final int ERROR = -1;
	//외부 저장소 마운트 여부를 구하는 함수
	public static int externalMemoryAvailable() {
		int state = STORAGE_STATE_UNMOUNTED;
		String sState = Environment.getExternalStorageState();
		if (sState != null) { 

			// Only MEDIA_MOUNTED maps to a mounted code; every other state, read-only included,
			// gives STORAGE_STATE_UNMOUNTED, so this method returns only 0 or 3.
			if(sState.equals(Environment.MEDIA_MOUNTED)) state = STORAGE_STATE_MOUNTED;

		}

		return state;
	}
	
	//바이트 단위 환산함수 (1KB 미만은 0)
	public static String formatSize(long size){

		String suffix = null;

		// Truncating division: 5,368,709,120 bytes becomes 5,242,880 KB and then 5120 MB, printed
		// as 5,120MB; there is no GB step, and anything under 1024, ERROR included, prints as 0
		// with no suffix.
		if (size >= 1024) {
			suffix = "KB";
			size /= 1024; 
			if (size >= 1024) { 
				suffix = "MB"; 
				size /= 1024; 
			} 
		}
		else {
			size = 0;
		}

		StringBuilder resultBuffer = new StringBuilder(Long.toString(size)); 

		// Commas are inserted from right to left, so an insertion never shifts the smaller offsets
		// still to come.
		int commaOffset = resultBuffer.length() - 3; 
		while (commaOffset > 0) { 
			resultBuffer.insert(commaOffset, ','); 
			commaOffset -= 3; 
		} 

		if (suffix != null)
			resultBuffer.append(suffix); 

		return resultBuffer.toString();
	}
	
	//사용가능한 외부 메모리 사이즈를 가져오는 함수.
	public static long getAvailableExternalMemorySize() {

		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// The int results are widened to long before multiplying, so the product cannot overflow
		// int.
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;

	}
	//사용가능한 내부 메모리 사이즈를 가져오는 함수.
	public static long getAvailableInternalMemorySize() {

		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;

	}

	//외부 메모리의 빈 공간 사이즈를 가져오는 함수.
	public static long getFreeExternalMemorySize() {

		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = stat.getBlockSize();
		long freeBlock = stat.getFreeBlocks();
		return freeBlock * blockSize;
	}

	//토탈 사이즈를 구하는 함수
	public static long getTotalExternalMemorySize() {
		long totalSize = 0;
		// Returns ERROR (-1) when external storage isn't mounted, so check the result before
		// formatting it.
		if (externalMemoryAvailable() == STORAGE_STATE_MOUNTED) {

			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			totalSize = stat.getBlockCount() * blockSize;

		}else 
			return ERROR;

		return  totalSize;
	}

	//토탈 사이즈를 구하는 함수
	public static long getTotalInternalMemorySize() {
		long totalSize = 0;
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = stat.getBlockSize();
		totalSize = stat.getBlockCount() * blockSize;
		return  totalSize;
	}
	
}
