/*
 * Plain holder for one station's name, description, image URL and two integers, country and
 * position, all public fields filled by the constructor.
 */
package com.lordato.RoyalsMusic.radioplayer;

public class ChannelModel {
    public String channel,description,imageURL;
    public int country,position;

    public ChannelModel(String channel, String description, int country, int position, String imageURL) {
        this.channel = channel;
        this.description=description;
        this.country = country;
        this.position = position;
        this.imageURL = imageURL;
    }
}
