package com.soltato.magicvkeypad;

import java.util.Hashtable;

/**
 * 한글 입력 전환 처리
 */
public final class HangulKeyMapper {

	/**
	 * The two arrays are paired by index and must keep equal lengths. Uppercase Q, W, E, R and T
	 * map to the double consonants.
	 */
	private String[] latinKeys = {"q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "s", "d", "f", "g", "h", "j", "k", "l", "z", "x", "c", "v", "b", "n", "m", "Q","W","E","R","T"};
	private String[] hangulKeys = {"ㅂ", "ㅈ", "ㄷ", "ㄱ", "ㅅ", "ㅛ", "ㅕ", "ㅑ", "ㅐ", "ㅔ", "ㅁ", "ㄴ", "ㅇ", "ㄹ", "ㅎ", "ㅗ", "ㅓ", "ㅏ", "ㅣ", "ㅋ", "ㅌ", "ㅊ", "ㅍ", "ㅠ", "ㅜ", "ㅡ", "ㅃ", "ㅉ", "ㄸ", "ㄲ", "ㅆ"};
	private Hashtable keyMap;
	
	/**
	 * HangulKeyMapper 생성자
	 */
	public HangulKeyMapper() {
		keyMap = new Hashtable();
		
		int i = 0;
		
		for(String latinKey : latinKeys) 
		{
			keyMap.put(latinKey, hangulKeys[i++]);
		}
	}
	
	/**
	 * 영문 키패드 가상키를 한글 가상키로 변환
	 * 
	 * @param latin 영문키패드 가상키
	 * @return 변환된 한글 가상키
	 */
	public final String translate(String latin) 
	{
		// Returns null for a key with no mapping. A null key throws, as Hashtable rejects null.
		return (String) keyMap.get(latin);
	}
}
