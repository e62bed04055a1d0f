/*
 * Keeps user and device data in two layers: per-instance fields that describe one user, and static
 * fields shared by the whole process. The static myInfoBean slot holds one UserBean that code can
 * reach without passing an instance around. Calling myInfoBean() on any existing instance fills
 * it, or it can be assigned directly. The static list setters swap a null argument for an empty
 * list, while every other setter stores its value as given. Many instance fields have initial
 * values, so a fresh object already has empty strings, zero flags and "0" coordinates.
 */
package com.sylario.app.bean;

import com.sylario.app.huhuapp_two.AboutBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserBean {
	/**
	 * These static flags and strings are shared by every UserBean and last until overwritten.
	 * Readers see the literals shown here until the first write.
	 */
	public static boolean is_click_play = false;
	public static String barCodeUrl = "";
	public static String is_story_list_type = "list_new";
	public static String is_history_type = "download";
	public static boolean is_playing = false;
	public static String Name_friendToDonate = "";
	public static String Uid_friendToDonate = "";
	public static boolean DONATE_SUCCESS = false;

	/**
	 * These accessor pairs use fields declared further down; Java allows members in any order.
	 */
	public String getAvator() {
		return avator;
	}

	public void setAvator(String avator) {
		this.avator = avator;
	}

	public int getIs_push() {
		return is_push;
	}

	public void setIs_push(int is_push) {
		this.is_push = is_push;
	}

	public int getIs_4g() {
		return is_4g;
	}

	public void setIs_4g(int is_4g) {
		this.is_4g = is_4g;
	}

	public int getIs_jumpad() {
		return is_jumpad;
	}

	public void setIs_jumpad(int is_jumpad) {
		this.is_jumpad = is_jumpad;
	}

	public int getSex_id() {
		return sex_id;
	}

	public void setSex_id(int sex_id) {
		this.sex_id = sex_id;
	}

	public int getSso_id() {
		return sso_id;
	}

	public void setSso_id(int sso_id) {
		this.sso_id = sso_id;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getStart_ad_url() {
		return start_ad_url;
	}

	public void setStart_ad_url(String start_ad_url) {
		this.start_ad_url = start_ad_url;
	}

	public String getStart_ad_urlgo() {
		return start_ad_urlgo;
	}

	public void setStart_ad_urlgo(String start_ad_urlgo) {
		this.start_ad_urlgo = start_ad_urlgo;
	}

	public String getLinkid() {
		return linkid;
	}

	public void setLinkid(String linkid) {
		this.linkid = linkid;
	}

	/**
	 * This boolean getter is named iscDetailSwitch rather than getcDetailSwitch. It returns the
	 * field declared below, which is false by default.
	 */
	public boolean iscDetailSwitch() {
		return cDetailSwitch;
	}

	public void setcDetailSwitch(boolean cDetailSwitch) {
		this.cDetailSwitch = cDetailSwitch;
	}

	public String getUserNowAddr() {
		return userNowAddr;
	}

	public void setUserNowAddr(String userNowAddr) {
		this.userNowAddr = userNowAddr;
	}

	public String getMyaddr() {
		return myaddr;
	}

	public void setMyaddr(String myaddr) {
		this.myaddr = myaddr;
	}

	/**
	 * The int flags start at 0 and are stored as given; nothing here limits them to 0 or 1.
	 */
	public int is_push = 0;
	public int is_4g = 0;
	public int is_jumpad = 0;
	public int sex_id;
	public int sso_id = 0;
	public String score;
	public String start_ad_url;
	public String start_ad_urlgo;
	public String linkid = "1234";
	public boolean cDetailSwitch = false;
	public String userNowAddr;
	public String myaddr;
	/**
	 * These static lists start null. After any call to their setter they are non-null, because the
	 * setter replaces null with an empty list.
	 */
	public static ArrayList<BannerBean> bannerActivity;
	public static ArrayList<ThemeCateBean> themeCateActivity;
	public static ArrayList<HashMap<String, Object>> commendList;
	public static AboutBean aboutBean;
	public String os;
	public String os_version;
	public String device_name;
	public String screen_w;
	public String screen_h;
	/**
	 * Shared current-user slot, null until myInfoBean() or a direct assignment sets it.
	 */
	public static UserBean myInfoBean;
	public String uuId = "";
	public String userId = "";
	public String userEmail = "";
	public String nickName = "";
	public String pwd = "";
	public String hashKey = "";
	public String iconName = "";
	public String address;
	public String bigIcon;
	public String smallIcon;
	public String birthDay;
	/**
	 * Lat and Lng are strings that default to "0", not numbers. setLat and setLng store their
	 * argument without parsing it.
	 */
	public String Lat = "0";
	public String Lng = "0";
	public String avator;
	public String fans;
	public String follow;
	public String huhuno;
	public String mobile;

	public String userTags = "";
	public String userTagsId = "";
	public boolean gender;
	public int age;
	/**
	 * TagsId and TagsName start null, unlike userTags and userTagsId, which start as empty
	 * strings.
	 */
	public List<String> TagsId;
	public List<String> TagsName;
	public String NearByFriends = "";
	public String shop_md5;

	public static ArrayList<BannerBean> getBannerActivity() {
		return bannerActivity;
	}

	public static void setBannerActivity(ArrayList<BannerBean> bannerActivity) {
		// A null argument becomes a new empty list, so getBannerActivity does not return null
		// after this call. A non-null list is kept by reference, so the caller's later edits show
		// through.
		UserBean.bannerActivity = bannerActivity == null ? new ArrayList<BannerBean>()
				: bannerActivity;
	}

	public static ArrayList<ThemeCateBean> getThemeCateActivity() {
		return themeCateActivity;
	}

	public static void setThemeCateActivity(
			ArrayList<ThemeCateBean> themeCateActivity) {
		UserBean.themeCateActivity = themeCateActivity == null ? new ArrayList<ThemeCateBean>()
				: themeCateActivity;
	}

	public static ArrayList<HashMap<String, Object>> getCommendList() {
		return commendList;
	}

	public static void setCommendList(
			ArrayList<HashMap<String, Object>> commendList) {
		UserBean.commendList = commendList == null ? new ArrayList<HashMap<String, Object>>()
				: commendList;
	}

	public String getOs() {
		return os;
	}

	public static AboutBean getAboutBean() {
		return aboutBean;
	}

	public static void setAboutBean(AboutBean aboutBean) {
		UserBean.aboutBean = aboutBean;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getOs_version() {
		return os_version;
	}

	public void setOs_version(String os_version) {
		this.os_version = os_version;
	}

	public String getDevice_name() {
		return device_name;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}

	public String getScreen_w() {
		return screen_w;
	}

	public void setScreen_w(String screen_w) {
		this.screen_w = screen_w;
	}

	public String getScreen_h() {
		return screen_h;
	}

	public void setScreen_h(String screen_h) {
		this.screen_h = screen_h;
	}

	/**
	 * This is an instance method with a static effect. Each call builds a new UserBean and
	 * replaces the shared myInfoBean, discarding anything set on the previous one; the receiver
	 * itself is unchanged.
	 */
	public void myInfoBean() {
		myInfoBean = new UserBean();
	}

	public String getUuId() {
		return uuId;
	}

	public void setUuId(String uuId) {
		this.uuId = uuId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	
	public String getHuhuno() {
		return huhuno;
	}

	public void setHuhuno(String huhuno) {
		this.huhuno = huhuno;
	}
	
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getHashKey() {
		return hashKey;
	}

	public void setHashKey(String hashKey) {
		this.hashKey = hashKey;
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBigIcon() {
		return bigIcon;
	}

	public void setBigIcon(String bigIcon) {
		this.bigIcon = bigIcon;
	}

	public String getSmallIcon() {
		return smallIcon;
	}

	public void setSmallIcon(String smallIcon) {
		this.smallIcon = smallIcon;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	public String getLat() {
		return Lat;
	}

	/**
	 * The field is the capitalised Lat, so it needs no "this." to tell it apart from the lowercase
	 * parameter.
	 */
	public void setLat(String lat) {
		Lat = lat;
	}

	public String getLng() {
		return Lng;
	}

	public void setLng(String lng) {
		Lng = lng;
	}

	public String getShopMd5() {
		return shop_md5;
	}

	/**
	 * Writes shop_md5; the accessor name drops the underscore.
	 */
	public void setShopMd5(String shopMd5) {
		shop_md5 = shopMd5;
	}

	public static String getBarCodeUrl() {
		return barCodeUrl;
	}

	/**
	 * This static setter stores null as given, unlike the list setters, even though the field
	 * starts as an empty string.
	 */
	public static void setBarCodeUrl(String barCodeUrl) {
		UserBean.barCodeUrl = barCodeUrl;
	}
}
