package com.norletor.rn.bundle;

public class BundleZipWrapper {

    static {
        System.loadLibrary("bundle");
    }

    /**
     * 方法描述：RN资源包zip解压
     * @param zipPath 需要解压资源包的绝对路径
     * @param unZipDirectoryPath 解压在当前目录上的子目录路径
     * @return 是否解压成功
     */
    public native boolean unzip(String zipPath, String unZipDirectoryPath);
}
