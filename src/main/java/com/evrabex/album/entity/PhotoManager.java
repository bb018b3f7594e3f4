package com.evrabex.album.entity;

/**
 * Edits the photo ids held for an album.
 */
public interface PhotoManager {
	/**
	 * 插入到集合中
	 * 
	 * @param _photoId
	 */
	public void insertPhoto(String _photoId);

	/**
	 * 用新id替换旧id
	 * 
	 * @param _srcPhotoId
	 * @param _photoId
	 */
	public void updatePhoto(String _srcPhotoId, String _photoId);

	/**
	 * 删除图片id
	 * 
	 * @param _srcPhotoId
	 */
	public void removePhoto(String _srcPhotoId);
}
