/*
 * Holds one room row's name, database key and image for the room list.
 */
package com.dalnelio.netzhost.masri.dalnelio;

public class RoomListShape {
    public String RoomImage, RoomeName, RoomID;

    public RoomListShape(String roomeName, String roomID, String roomImage) {
        RoomeName = roomeName;
        RoomImage = roomImage;
        RoomID = roomID;
    }
}
