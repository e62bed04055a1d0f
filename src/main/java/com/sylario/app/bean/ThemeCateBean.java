/*
 * Holds one item's data as a mutable, serializable record: public String and int fields with plain
 * get/set pairs that read or write them directly, with no checks or conversions. Every field is a
 * String or an int, so the whole object can be written by Java object serialization.
 */
package com.sylario.app.bean;

import java.io.Serializable;

/**
 * The fields are public, so code may set them directly instead of through the accessors. Int
 * fields default to 0 and String fields to null until set.
 */
public class ThemeCateBean implements Serializable{
	public String catename;
	public String name;
	public String ident;
	public String content;
	/**
	 * image and imageShare are two separate fields declared together, and each has its own
	 * accessor pair.
	 */
	public String image,imageShare;
	public String duration;
	public String filetype;
	public String fileResource;
	public String outsideResLink;
	public int cateId;
	public int likeNum;
	public int storyNum;
	public int recommend;
	public int id;
	public int new_story;
	public int is_download;
	public String getIdent() {
		return ident;
	}
	public void setIdent(String ident) {
		this.ident = ident;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getImageShare() {
		return imageShare;
	}
	public void setImageShare(String imageShare) {
		this.imageShare = imageShare;
	}
	public int getCateId() {
		return cateId;
	}
	public void setCateId(int cateId) {
		this.cateId = cateId;
	}
	public int getLikeNum() {
		return likeNum;
	}
	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}
	public int getStoryNum() {
		return storyNum;
	}
	public void setStoryNum(int storyNum) {
		this.storyNum = storyNum;
	}
	public int getRecommend() {
		return recommend;
	}
	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}
	/**
	 * Accessor names do not always match field names: getFileType and setFileType use filetype,
	 * and getCateName and setCateName use catename.
	 */
	public String getFileType() {
		return filetype;
	}
	public void setFileType(String type) {
		this.filetype = type;
	}
	public String getFileResource() {
		return fileResource;
	}
	public void setFileResource(String fileresource) {
		this.fileResource = fileresource;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String d) {
		this.duration = d;
	}
	public String getCateName() {
		return catename;
	}
	public void setCateName(String cateName) {
		this.catename = cateName;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public String getOutsideResLink() {
		return outsideResLink;
	}
	public void setOutsideResLink(String outsideResLink) {
		this.outsideResLink = outsideResLink;
	}
	/**
	 * new_story and is_download are plain ints stored as given; no range is enforced.
	 */
	public int getNew_story() {
		return new_story;
	}
	public void setNew_story(int new_story) {
		this.new_story = new_story;
	}
	public int getIs_download() {
		return is_download;
	}
	public void setIs_download(int is_download) {
		this.is_download = is_download;
	}
	
	
}
