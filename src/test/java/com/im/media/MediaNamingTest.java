package com.im.media;

import com.im.activity.MultimediaPhotoAlbumIDialog;
import com.im.activity.VideoRecordForChatActivity;
import com.im.vm.PublishedArticesVM;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * A posted video's cover is the video's URL with ".jpg"; an uploaded chat file's thumbnail has
 * "_mini" before its extension.
 */
public class MediaNamingTest {
    @Test
    public void videoCover() {
        assertEquals("http://h/files/v1.jpg", PublishedArticesVM.changeToJpg("http://h/files/v1.mp4"));
        assertEquals("http://h/files/v1.jpg?x=a.b", PublishedArticesVM.changeToJpg("http://h/files/v1.mp4?x=a.b"));
        assertEquals("http://h/a.b/v1.jpg", PublishedArticesVM.changeToJpg("http://h/a.b/v1"));
        assertEquals("", PublishedArticesVM.changeToJpg(""));
    }

    @Test
    public void thumbnail() {
        for (String mini : new String[]{
                PublishedArticesVM.addSuffixBeforeExtension("http://h/files/p1.jpg", "_mini"),
                VideoRecordForChatActivity.addSuffixBeforeExtension("http://h/files/p1.jpg", "_mini"),
                MultimediaPhotoAlbumIDialog.addSuffixBeforeExtension("http://h/files/p1.jpg", "_mini")}) {
            assertEquals("http://h/files/p1_mini.jpg", mini);
        }
        assertEquals("http://h/a.b/p1_mini", VideoRecordForChatActivity.addSuffixBeforeExtension("http://h/a.b/p1", "_mini"));
        assertEquals("p1.jpg", MultimediaPhotoAlbumIDialog.addSuffixBeforeExtension("p1.jpg", "_mini"));
    }
}
