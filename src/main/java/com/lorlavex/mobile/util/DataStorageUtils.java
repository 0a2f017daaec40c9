/*
 * Wraps one SharedPreferenceUtils instance with typed getter and setter pairs, each pair tied to
 * its own fixed key string so callers never handle keys. The instance is created in a static
 * initializer when the class first loads, before any method runs. Each getter supplies its own
 * default for a missing key: 0 for trainingUserId, maxHeartBeat and maxPower, 70 for weight and
 * height, and 18 for ages. After clearAll, every getter returns these defaults again.
 */
package com.lorlavex.mobile.util;

public class DataStorageUtils {
	private static SharedPreferenceUtils sp;
	static {
		sp = new SharedPreferenceUtils();
	}
	/**
	 * 登陆手机号
	 */
	public static void setPhoneNumber(String phoneNumber) {
		sp.saveString("phone_number", phoneNumber);
	}

	public static String getPhoneNumber() {
		return sp.getString("phone_number", "");
	}
	public static void setUserName(String userName) {
		sp.saveString("userName", userName);
	}

	public static String getUserName() {
		return sp.getString("userName", "");
	}


	/**
	 * 是否第一次进入应用
	 * @param isFirstEnterMain
	 */
	public static void setIsFirstEnterMain(boolean isFirstEnterMain) {
		sp.saveBoolean("isFirstEnterMain", isFirstEnterMain);
	}

	public static boolean getIsFirstEnterMain() {
		return sp.getBoolean("isFirstEnterMain", false);
	}

	/**
	 * 登陆手机标识码
	 */
	public static void setTrainingUserId(int trainingUserId) {
		sp.saveInt("trainingUserId", trainingUserId);
	}
	
	public static int getTrainingUserId() {
		return sp.getInt("trainingUserId", 0);
	}

    public static boolean isAgreePrivacyPolicy() {
        return sp.getBoolean("key_agree_privacy_policy", false);
    }

    /**
     * There is no setter back to false, so only clearAll resets this flag.
     */
    public static void setAgreePrivacyPolicy() {
        sp.saveBoolean("key_agree_privacy_policy", true);
    }

	public static int getMaxHeartBeat() {
		return sp.getInt("maxHeartBeat", 0);
	}

	public static void setMaxHeartBeat(int maxHeartBeat) {
		sp.saveInt("maxHeartBeat", maxHeartBeat);
	}
	
	public static int getMaxPower() {
		return sp.getInt("maxPower", 0);
	}

	public static void setMaxPower(int maxPower) {
		sp.saveInt("maxPower", maxPower);
	}
	
    public static void clearAll() {
        // Bypasses the typed helpers and uses the editor field directly. commit writes the cleared
        // state before returning.
        sp.mEditor.clear().commit();
    }

    public static void setIsWoman(boolean isWoman) {
        sp.saveBoolean("isWoman", isWoman);
    }

    public static boolean getIsWoman() {
        return sp.getBoolean("isWoman", false);
    }
    
    public static void setWeight(int weight) {
    	sp.saveInt("weight", weight);
    }

    /**
     * The default of 70 matches the initial value of ConstantUtil.weight.
     */
    public static int getWeight() {
        return sp.getInt("weight", 70);
    }
    public static void setHeight(int height) {
    	sp.saveInt("height", height);
    }

    public static int getHeight() {
        return sp.getInt("height", 70);
    }

    public static String getImageUrl() {
    	return sp.getString("imageUrl" , "" );
    }

    public static void setImageUrl(String imgUrl) {
    	sp.saveString("imageUrl" , imgUrl);

    }

    public static String getBirth() {
        return sp.getString("birth" , "" );
    }

    public static void setBirth(String birth) {
        sp.saveString("birth" , birth);

    }

    public static boolean getImageHint() {
    	return sp.getBoolean("imageHint" , false);
    }

    public static void setImageHint(boolean ishint) {
    	sp.saveBoolean("imageHint", ishint);
    }

    /**
     * Stored under the key ages. The default of 18 matches the initial value of
     * ConstantUtil.personAges.
     */
    public static int getPersonAges() {
        return sp.getInt("ages" , 18);
    }

    public static void setPersonAges(int ages) {
        sp.saveInt("ages" ,ages);
    }
    
    
    /**
     * Stored under the key isfirst, and false until set, so the first call on a new install
     * returns false.
     */
    public static boolean isFirstInterHeartTrain() {
        return sp.getBoolean("isfirst" , false);
    }

    public static void setFirstInterHeartTrain(boolean isfirst) {
        sp.saveBoolean("isfirst" ,isfirst);
    }
}
