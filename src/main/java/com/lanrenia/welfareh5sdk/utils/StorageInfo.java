/*
 * Lists storage volumes that are writable directories in the mounted state. It calls
 * StorageManager.getVolumeList, each volume's getPath and isRemovable, and getVolumeState through
 * reflection. Each result records the path, the state string and the removable flag.
 */
package com.lanrenia.welfareh5sdk.utils;

import android.content.Context;
import android.os.storage.StorageManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StorageInfo {
	public String path;
	public String state;
	public boolean isRemoveable;

	public StorageInfo(String path) {
		this.path = path;
	}

	public boolean isMounted() {
		// A null state, which is left when the state lookup fails, counts as not mounted.
		return "mounted".equals(state);
	}

	public static List<StorageInfo> listAvaliableStorage(Context context) {
		ArrayList<StorageInfo> storages = new ArrayList<StorageInfo>();
		StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		try {
			Class<?> storageVolumeClazz = StorageManager.class;
			Method getVolumeListMethod = storageVolumeClazz.getMethod("getVolumeList");
			getVolumeListMethod.setAccessible(true);
			Object[] invokes = (Object[]) getVolumeListMethod.invoke(mStorageManager);
			if (null != invokes) {
				for (int i = 0; i < invokes.length; i++) {
					Object obj = invokes[i];
					Method getPath = obj.getClass().getMethod("getPath");
					String path = (String) getPath.invoke(obj);
					StorageInfo info = new StorageInfo(path);
					File file = new File(info.path);
					// Paths that are not an existing, writable directory are skipped before any
					// state lookup.
					if(file.exists() && file.isDirectory() && file.canWrite()){
						Method isRemovable = obj.getClass().getMethod("isRemovable");
						// A failing state lookup is only logged and leaves state null, so that one
						// volume is dropped while the loop carries on.
						try {
							Method getVolumeState = StorageManager.class.getMethod("getVolumeState", String.class);
							info.state = (String) getVolumeState.invoke(mStorageManager, info.path);
						}catch (Exception e){
							LogUtils.e(e.getMessage());
						}
						if(info.isMounted()){
							info.isRemoveable = (Boolean) isRemovable.invoke(obj);
							storages.add(info);
						}
					}
				}
			}
		} catch (NoSuchMethodException e) {
			LogUtils.e(e.getMessage());
		} catch (IllegalArgumentException e) {
			LogUtils.e(e.getMessage());
		} catch (IllegalAccessException e) {
			LogUtils.e(e.getMessage());
		} catch (InvocationTargetException e) {
			LogUtils.e(e.getMessage());
		}
		storages.trimToSize();
		return storages;
	}
}
