/*
 * Callback handing its implementer a URL, a name, a list position and a list of
 * AllAlbumsEventsPojo entries under the parameter name participants.
 */
package com.ralneren.pixal.interfaces;

import com.ralneren.pixal.model.AllAlbumsEventsPojo;

import java.util.ArrayList;

public interface UpdateAlbumName {
    void updateName(String provUrl, String name, int postion, ArrayList<AllAlbumsEventsPojo> participants);
}
