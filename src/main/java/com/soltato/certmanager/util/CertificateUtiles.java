/*
 * Classifies Korean PKI certificates from strings taken out of them. getCertOIDCheck maps a policy
 * OID string to a domain code, and getPKITypeTitle turns that code into a title. getCertPolicyName
 * maps the same kind of string to a usage name, and parseISSUER turns an issuer value into a
 * display name. getExpirationState sorts an end date into expired, near-expiry or valid, and
 * parseData pulls one field out of a DN string. The static methods only read the fixed tables, so
 * they can be called in any order.
 */
package com.soltato.certmanager.util;

import com.soltato.certmanager.KTCertType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 인증서 조회/검색/파싱의 역할을 한다.
 *
 */
public class CertificateUtiles {
    /**
     * Rows are {issuer value, display name}; parseISSUER compares the whole value ignoring case
     * and returns the first matching row, so a row matches only an exact value, never part of one,
     * and the earliest row with a given value decides the name.
     */
    private static final String[][] issuerTable = {         // {DN 선언 값, 구별용 이름}
            {"CROSSCERT", "한국전자인증"},
            {"KICA", "한국정보인증"},
            {"SIGNKOREA", "코스콤"},
            {"TRADESIGN", "KT-NET"},
            {"YESSIGN", "금융결제원"},
            {"yessignCA Class 1", "금융결제원"},
            {"yessignCA Class 2",  "금융결제원"},
            {"CA131000002", "행정안전부"},
            {"CA128000001", "대검찰청"},
            {"CA128000002", "대검찰청"},
            {"CA128000031", "대검찰청"},
            {"CA128000032","대검찰청"},
            {"CA130000002", "병무청"},
            {"CA130000003", "병무청"},
            {"CA130000031", "병무청"},
            {"CA129000001", "국방부"},
            {"CA131000001", "행정안전부"},
            {"CA131000002", "행정안전부"},
            {"CA131000005", "행정안전부"},
            {"CA131000006", "행정안전부"},
            {"CA131000007", "행정안전부"},
            {"CA131000008", "행정안전부"},
            {"CA131000009", "행정안전부"},
            {"CA131000010", "행정안전부"},
            {"CA131100001", "행정안전부"},
            {"CA131100002", "행정안전부"},
            {"Class 3 CA", "행정안전부"},
            {"CA134040001", "교육과학기술부"},
            {"CA134100031", "교육과학기술부"},
            {"CA974000001", "대법원"},
            {"CA974000002", "대법원"},
            {"CA974000031", "대법원"},
            {"CertRSA01", "KISA"},
            {"KISA RootCA 1", "KISA"},
            {"KISA RootCA 4", "KISA"},
            {"yessignCA", "금융결제원"},
            {"SignKorea CA", "코스콤"},
            {"signGATE CA", "한국정보인증"},
            {"signGATE CA2", "한국정보인증"},
            {"signGATE FTCA02", "한국정보인증"},
            {"CrossCertCA", "한국전자인증"},
            {"TradeSignCA", "KT-NET"},
    };

    public static final int EXPIRATION_STATE_APPOINT = 0;
    public static final int EXPIRATION_STATE_EXPIRE = 1;
    public static final int EXPIRATION_STATE_CONFIRM = 2;

    private static final String publicCertTitle = "공인인증서";
    private static final String administrativeCertTitle = "행정전자서명 인증서";
    private static final String educationCertTitle = "교육기관전자서명 인증서";
    private static final String defenseCertTitle = "국방전자서명 인증서";
    /**
     * Fallback that getCertPolicyName returns when no policy row matches or the input is null or
     * shorter than two characters.
     */
    private static final String otherTitle = "기타";

    private int defaultState = 3;

    /**
     * 각 OID 구분을 이용한 구분값
     * {OID, 관리용 값}
     *
     */
    private static final Object[][] oidTypeTable = {
            {"1.2.410.200004", KTCertType.VALUE_CERTDOMAIN_NPKI},  /** 공인 */
            {"1.2.410.200005", KTCertType.VALUE_CERTDOMAIN_NPKI},  /** 공인 */
            {"1.2.410.200012", KTCertType.VALUE_CERTDOMAIN_NPKI},  /** 공인 */

            {"1.2.410.100001.2", KTCertType.VALUE_CERTDOMAIN_GPKI},        /** 행정 */
            {"1.2.410.100001.5", KTCertType.VALUE_CERTDOMAIN_EPKI},        /** 교육 */
            {"1.2.410.200006", KTCertType.VALUE_CERTDOMAIN_MPKI},          /** 국방 */

    };

    /**
     * 0:정책, 1:값
     *
     * */
    private static final String[][] policyNameTable = {
            {"1.2.410.200004.2.1", "공인인증기관"},
            {"1.2.410.200004.5.4.1.1", "범용개인"},
            {"1.2.410.200004.5.4.1.101", "은행개인"},
            {"1.2.410.200004.5.4.1.102", "증권거래용"},
            {"1.2.410.200004.5.4.1.103", "신용카드용"},
            {"1.2.410.200004.5.4.1.104", "전자민원용"},
            {"1.2.410.200004.5.4.1.2", "범용기업"},
            {"1.2.410.200004.5.4.1.3", "범용(서버)"},
            {"1.2.410.200004.5.4.1.4", "특수목적용개인"},
            {"1.2.410.200004.5.4.1.5", "특수목적용법인"},
            {"1.2.410.200004.5.2.1.1", "범용기업"},
            {"1.2.410.200004.5.2.1.2", "범용개인"},
            {"1.2.410.200004.5.2.1.3", "전자입찰"},
            {"1.2.410.200004.5.2.1.4", "1등급인증서"},
            {"1.2.410.200004.5.2.1.5", "특별등급 법인"},
            {"1.2.410.200004.5.2.1.5.140", "용도제한NEIS"},
            {"1.2.410.200004.5.2.1.6", "용도제한법인"},
            {"1.2.410.200004.5.2.1.7.1", "은행개인"},
            {"1.2.410.200004.5.2.1.7.2", "증권/보험용"},
            {"1.2.410.200004.5.2.1.7.3", "신용카드용"},
            {"1.2.410.200004.5.2.1.5001", "국세청개인법인"},
            {"1.2.410.200004.5.4.1.74", "국세청용 개인"},
            {"1.2.410.200004.5.4.2.52", "국세청용"},
            {"1.2.410.200004.5.3.1.1", "1등급기관단체"},
            {"1.2.410.200004.5.3.1.2", "범용법인"},
            {"1.2.410.200004.5.3.1.3", "1등급(서버)"},
            {"1.2.410.200004.5.3.1.4", "용도제한개인"},
            {"1.2.410.200004.5.3.1.5", "특수목적용기관"},
            {"1.2.410.200004.5.3.1.6", "특수목적용법인"},
            {"1.2.410.200004.5.3.1.7", "특수목적용서버"},
            {"1.2.410.200004.5.3.1.8", "특수목적용개인"},
            {"1.2.410.200004.5.3.1.9", "범용개인"},
            {"1.2.410.200004.5.1.1.1", "스페셜 개인"},
            {"1.2.410.200004.5.1.1.2", "스페셜 개인서버"},
            {"1.2.410.200004.5.1.1.3", "스페셜 법인"},
            {"1.2.410.200004.5.1.1.4", "스페셜 서버"},
            {"1.2.410.200004.5.1.1.5", "범용개인"},
            {"1.2.410.200004.5.1.1.6", "범용개인서버"},
            {"1.2.410.200004.5.1.1.7", "범용기업"},
            {"1.2.410.200004.5.1.1.8", "범용서버"},
            {"1.2.410.200004.5.1.1.9", "증권/보험용"},
            {"1.2.410.200004.5.1.1.9.2", "신용카드용"},
            {"1.2.410.200004.5.1.1.10", "골드 개인서버"},
            {"1.2.410.200004.5.1.1.11", "국세청용(개인)"},
            {"1.2.410.200004.5.1.1.12", "국세청용(법인)"},

            {"1.2.410.200012.1.1.1", "전자거래서명용"},
            {"1.2.410.200012.1.1.2", "전자거래암호용"},
            {"1.2.410.200012.1.1.2", "전자거래암호용"},
            {"1.2.410.200012.1.1.3", "전자거래서명용"},
            {"1.2.410.200012.1.1.4", "전자거래암호용"},
            {"1.2.410.200012.1.1.5", "전자거래서명용"},
            {"1.2.410.200012.1.1.6", "전자거래암호용"},
            {"1.2.410.200012.1.1.7", "전자무역서명용"},
            {"1.2.410.200012.1.1.8", "전자무역암호용"},
            {"1.2.410.200012.1.1.9", "전자무역서명용"},
            {"1.2.410.200012.1.1.10", "전자무역암호용"},
            {"1.2.410.200012.1.1.11", "전자무역서명용"},
            {"1.2.410.200012.1.1.12", "전자무역암호용"},
            {"1.2.410.200012.1.1.101", "은행/보험용"},
            {"1.2.410.200012.1.1.103", "증권/보험용"},
            {"1.2.410.200012.1.1.105", "신용카드용"},



            {"1.2.410.200005.1.1.1", "범용(개인)"},
            {"1.2.410.200005.1.1.2", "은행/신용카드"},
            {"1.2.410.200005.1.1.3", "서버용(법인)"},
            {"1.2.410.200005.1.1.4", "은행/신용카드"},
            {"1.2.410.200005.1.1.5", "범용(법인)"},
            {"1.2.410.200005.1.1.6", "용도제한용"},
            {"1.2.410.200005.1.1.6.1", "기업뱅킹용"},
            {"1.2.410.200005.1.1.6.2", "신용카드용"},
            {"1.2.410.200005.1.1.6.3", "조달청원클릭용"},
            {"1.2.410.200005.1.1.6.4", "퇴직연금"},
            {"1.2.410.200005.1.1.6.5", "재정경제부CTR"},


            /** 행정 */
            {"1.2.410.100001.2.1.1", "전자관인"},
            {"1.2.410.100001.2.1.2", "컴퓨터용"},
            {"1.2.410.100001.2.1.3", "전자특수관인"},
            {"1.2.410.100001.2.1.4", "전자관인"},
            {"1.2.410.100001.2.1.5", "컴퓨터용"},
            {"1.2.410.100001.2.1.6", "특수목적용"},
            {"1.2.410.100001.2.2.1", "공무원용"},
            {"1.2.410.100001.2.2.2", "개인용전자서명"},
            /** 교육기관*/
            {"1.2.410.100001.5.3.1.1", "전자관인"},
            {"1.2.410.100001.5.3.1.3", "교과부용"},
            {"1.2.410.100001.5.3.1.5", "특수목적용"},
            {"1.2.410.100001.5.3.1.7", "컴퓨터용"},
            {"1.2.410.100001.5.3.1.9", "SSL용"},

            /** 국방 */
            {"1.2.410.200006.2.1", "국방공무원"},

            {"1.2.410.200004.5.5.1.1", "범용(개인)"},
            {"1.2.410.200004.5.5.1.2", "범용(기업)"},
            {"1.2.410.200004.5.5.1.3.1", "제휴기관용(개인)"},
            {"1.2.410.200004.5.5.1.4.1", "제휴기관용(기업)"},
            {"1.2.410.200004.5.5.1.4.2", "전자세금용(기업)"},
    };

    /**
     * 인증서 정책 값으로 인증서의 종류를 구분한다.
     * 여러 OID가 포함되면 마지막으로 일치한 값을 반환한다.
     */
    public static int getCertOIDCheck(String certPolicy) {
        // Stays 0 when the input is null, shorter than two characters, or holds none of the listed
        // prefixes.
        int certPolType = 0;

        if( certPolicy != null && certPolicy.length() > 1){
            for( int i=0;i<oidTypeTable.length;i++ ){
                // contains finds a prefix anywhere in the string, and a later row overwrites an
                // earlier match, so a string holding both 1.2.410.200004.5.2.1.2 and a
                // 1.2.410.100001.2 OID yields the GPKI code because that row comes later in
                // oidTypeTable.
                if(certPolicy.contains((String)oidTypeTable[i][0])){
                    // The table stores boxed Integer values, so this cast unboxes them; a row
                    // holding any other type would throw ClassCastException here.
                    certPolType = (int)oidTypeTable[i][1];
                }
            }
        }
        return certPolType;
    }
    
    /**
     * Every row is tried with contains() and the longest listed OID found decides the name, so a
     * listed OID wins over a listed prefix of it.
     */
    public static String getCertPolicyName(String certPolicy) {
    	String sPolicy = null;
    	// Length of the best OID so far; the strict comparison below means a later row of equal
    	// length never replaces an earlier one.
    	int matchedLength = 0;
    	
        if( certPolicy != null && certPolicy.length() > 1){
            for( int i=0;i<policyNameTable.length;i++ ){
                // Example: for 1.2.410.200004.5.2.1.5.140 the 22-character row
                // 1.2.410.200004.5.2.1.5 matches first, then the 26-character row ending in .140
                // replaces it, so the result is 용도제한NEIS.
                if(certPolicy.contains(policyNameTable[i][0]) && policyNameTable[i][0].length() > matchedLength){
                	sPolicy = policyNameTable[i][1];
                	matchedLength = policyNameTable[i][0].length();
                }
            }
        }
        if(sPolicy==null) sPolicy = otherTitle;
        
        return sPolicy;
    }

    /**
     * 인증서 만료일(yyyy-MM-dd)을 오늘 날짜와 비교한다.
     *
     * 만료일이 지났거나 날짜를 해석할 수 없으면 만료,
     * 만료까지 30일 이내면 APPOINT, 그보다 많이 남았으면 CONFIRM을 반환한다.
     *
     */
    public static int getExpirationState(String endCertTime){
        long state = 0;

        try {
            // The end date below is parsed in the default time zone as the midnight that starts
            // that day, so the difference depends on the local time of the call.
            Calendar cal_currentDate = Calendar.getInstance();

            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
            Date temp_endcertTime = simpledateformat.parse(endCertTime);

            // Integer division truncates toward zero, giving whole days since the end date. At
            // 10:00 on the end date the gap is 10 hours, so 0 days and APPOINT; at 10:00 the next
            // day it is 34 hours, so 1 day and EXPIRE; with the end date 32 days ahead it is about
            // -31.6, truncated to -31, so CONFIRM, while 31 days ahead gives -30 and APPOINT.
            state = (cal_currentDate.getTimeInMillis() - temp_endcertTime.getTime()) / (24 * 60 * 60 * 1000);
            if (state > 0) {
                /** 만료된 인증서 */
                return EXPIRATION_STATE_EXPIRE;
            }
            else if (state > -31) {
                /** 만료 30일 이내 */
                return EXPIRATION_STATE_APPOINT;
            }
            else {
                /** 만료까지 30일 넘게 남음 */
                return EXPIRATION_STATE_CONFIRM;
            }
        }
        catch (Exception e) {
            // Any exception from the block, not only a ParseException, is reported as expired.
            return EXPIRATION_STATE_EXPIRE;
        }
    }

    /**
     * Returns the text right after the first occurrence of value, up to the next comma or the end
     * of subject; with subject CN=abc,OU=def, value OU= gives def and CN= gives abc. Nothing is
     * trimmed, indexOf may match inside another field, and an absent value gives an empty string.
     */
    public static String parseData(String subject, String value) {
        int pos1 = 0;
        int pos2 = 0;
        pos1 = subject.indexOf(value);

        if(pos1 < 0) return "";

        pos1 += value.length();
        pos2 = subject.indexOf(",", pos1);
        if(pos2 < 0) return subject.substring(pos1);
        else return subject.substring(pos1,pos2);
    }

    /**
     * Maps an issuer value to its display name and returns the input unchanged when no row
     * matches; a null argument throws NullPointerException from toUpperCase.
     */
    public static String parseISSUER(String subjectCertDN){
        for( int i=0; i<CertificateUtiles.issuerTable.length;i++ ){
            if(CertificateUtiles.issuerTable[i][0].compareToIgnoreCase(subjectCertDN.toUpperCase()) == 0){
                return CertificateUtiles.issuerTable[i][1];
            }
        }

        return subjectCertDN;
    }
    /**
     * 인증서 종류 이름 반환
     */
    public static String getPKITypeTitle(int certType){
        // Stays null for any code outside the four cases handled below, so callers must handle a
        // null title.
        String title = null;

        switch(certType){
            case KTCertType.VALUE_CERTDOMAIN_NPKI:
                title = publicCertTitle;
                break;
            case KTCertType.VALUE_CERTDOMAIN_GPKI:
                title = administrativeCertTitle;
                break;
            case KTCertType.VALUE_CERTDOMAIN_EPKI:
                title = educationCertTitle;
                break;
            case KTCertType.VALUE_CERTDOMAIN_MPKI:
                title = defenseCertTitle;
                break;
        }

        return title;
    }

}
