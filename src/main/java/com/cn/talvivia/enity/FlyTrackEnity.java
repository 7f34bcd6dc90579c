/*
 * Holds the result and track of one flight exam: pass flag, license type, deduction text, the
 * field geometry and coach, and the recorded path. The path is a TrackBean with the uav serial,
 * start and end times, and a list of points, each with latitude, longitude, heading and UTC time.
 * Each point can hand itself to map code either as a Mapbox Position or as a LatLng, built anew on
 * every call.
 */
package com.cn.talvivia.enity;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.services.commons.models.Position;
import java.util.List;

/**
 * 一次飞行考试的成绩与轨迹
 */
public class FlyTrackEnity {

    private boolean pass;
    private String licenseType;
    private String lostScoreDescription;
    /**
     * Reuses FieldInfoEnity, so the field's reference points and boundary come with the result.
     */
    private FieldInfoEnity field;
    private CoachBean coach;
    private TrackBean track;

    public boolean isPass() {
        return pass;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public String getLostScoreDescription() {
        return lostScoreDescription;
    }

    public FieldInfoEnity getField() {
        return field;
    }

    public CoachBean getCoach() {
        return coach;
    }

    public TrackBean getTrack() {
        return track;
    }

    public static class CoachBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }
    }

    public static class TrackBean {

        private String uavSerial;
        private long tracksStartTime;
        private long tracksEndTime;
        private List<TracksBean> tracks;

        public String getUavSerial() {
            return uavSerial;
        }

        public void setUavSerial(String uavSerial) {
            this.uavSerial = uavSerial;
        }

        public long getTracksStartTime() {
            return tracksStartTime;
        }

        public long getTracksEndTime() {
            return tracksEndTime;
        }

        public List<TracksBean> getTracks() {
            return tracks;
        }

        public static class TracksBean {

            private double lat;
            private double lon;
            /**
             * heading is a short, so it holds whole values only, within -32768 to 32767.
             */
            private short heading;
            private long utcTime;

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLon() {
                return lon;
            }

            public void setLon(double lon) {
                this.lon = lon;
            }

            public short getHeading() {
                return heading;
            }

            public void setHeading(short heading) {
                this.heading = heading;
            }

            public long getUtcTime() {
                return utcTime;
            }

            public void setUtcTime(long utcTime) {
                this.utcTime = utcTime;
            }

            /**
             * 轨迹点的地图坐标（经度在前）
             */
            public Position getPosition() {
                // For lat 30.5 and lon 114.3 this yields coordinates (114.3, 30.5); swapping the
                // arguments would place the point elsewhere on the map.
                return Position.fromCoordinates(lon, lat);
            }

            public LatLng getLatLng() {
                // LatLng takes latitude first, the reverse of getPosition, so the same point gives
                // LatLng(30.5, 114.3).
                return new LatLng(lat, lon);
            }
        }
    }
}
