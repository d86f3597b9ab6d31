// Stand-in for the Tencent GDT ad SDK (no served package): never has an ad.
package com.qq.e.comm.compliance;

public interface DownloadConfirmListener {
}
