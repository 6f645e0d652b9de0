/*
 * Holds Android permission names as string constants, so callers can refer to them by field rather
 * than by literal text.
 */
package com.seldebex.gp;

public final class Manifest {
    public static final class permission {
        /**
         * 挂载和卸载文件系统
         */
        public static final String MOUNT_UNMOUNT_FILESYSTEMS
                = "android.permission.MOUNT_UNMOUNT_FILESYSTEMS";
        /**
         * 读取设备日志
         */
        public static final String READ_LOGS
                = "android.permission.READ_LOGS";
    }
}
