// Stand-in for the share SDK, which no registry serves: the media (here only images) a share carries.
package com.umeng.socialize.media;

public interface UMediaObject {
}
