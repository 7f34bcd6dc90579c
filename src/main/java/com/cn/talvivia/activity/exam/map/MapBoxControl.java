/*
 * Drives a Mapbox map for an exam screen: it draws two touching exam circles with tolerance rings,
 * the numbered ground-station points, the drone marker and its colour-segmented flight track, and
 * it can collect a four-point fence from map clicks. init or init2 must run first. Many drawing
 * calls check mMap and return early until the asynchronous map-ready callback stores it, and
 * initMap replays any location list given before that. setLocationList works out the circle
 * geometry that onMapChanged rescales on each zoom change. drawDroneLine keys its sources and
 * layers by mChangeTypeCount, and onDestroy and clearDroneLine walk that count to remove them.
 */
package com.cn.talvivia.activity.exam.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.cn.talvivia.R;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.utils.TLog;
import com.cn.talvivia.utils.ToastUtil;
import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerView;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.geometry.LatLngQuad;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Projection;
import com.mapbox.mapboxsdk.maps.UiSettings;
import com.mapbox.mapboxsdk.style.layers.BackgroundLayer;
import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.ImageSource;
import com.mapbox.mapboxsdk.style.sources.RasterSource;
import com.mapbox.mapboxsdk.style.sources.TileSet;
import com.mapbox.services.commons.geojson.Feature;
import com.mapbox.services.commons.geojson.FeatureCollection;
import com.mapbox.services.commons.geojson.LineString;
import com.mapbox.services.commons.geojson.MultiPoint;
import com.mapbox.services.commons.geojson.Point;
import com.mapbox.services.commons.models.Position;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 地图底图   mapbox
 */
public class MapBoxControl implements MapView.OnMapChangedListener {

    private MapView mMapView;

    /**
     * Null until the map-ready callback in init or init2 runs; methods that check it return early
     * before then.
     */
    private MapboxMap mMap = null;

    /**
     * Inflated on the first drone fix and reused for every later drone marker.
     */
    private View mDroneMarkView;

    private Context mContext;

    /**
     * Last zoom seen; onMapChanged rescales the circle layers only when the camera zoom differs
     * from this value.
     */
    private double mZoom = 0;
    /**
     * Updated from the camera bearing in onMapChanged and subtracted from mUavCourse, so the
     * marker keeps pointing along the course on a rotated map.
     */
    private float mBearing = 0;//设置平面marker图片穿过视图中心的Bearing. 度于真正的北
    private float mUavCourse = 0;//距离正北的航向角,单位:度

    /**
     * Holds the latest line collection built by either drone-line method.
     */
    FeatureCollection mFeatureCollection;
    public List<Position> mFeatures = new ArrayList<>();
    private static final String DRONE_LINE_SOURCE = "drone_line_source";//画飞机飞行路线
    private static final String DRONE_LINE_LAYER = "drone_line_layer";//画飞机飞行路线

    private static final String DRONE_POINT_SOURCE = "drone_point_source";//画飞机飞行路线
    private static final String DRONE_POINT_LAYER = "drone_point_layer";//画飞机飞行路线

    private static final String CENTER_POINT_LAYER = "center_point_layer";
    private static final String CENTER_POINT_SOURCE = "center_point_source";

    private static final String CENTER_POINT_2 = "center_point_2";
    private static final String CENTER_POINT_2_IN = "center_point_2_in";

    private static final String CENTER_POINT_1 = "center_point_1";
    private static final String CENTER_POINT_1_IN = "center_point_1_in";

    private static final String CENTER_YELLOW_POINT_LEFT_1 = "center_yellow_point_left_1";
    private static final String CENTER_YELLOW_POINT_LEFT_2 = "center_yellow_point_left_2";

    private static final String CENTER_YELLOW_POINT_RIGHT_1 = "center_yellow_point_right_1";
    private static final String CENTER_YELLOW_POINT_RIGHT_2 = "center_yellow_point_right_2";

    private static final String LAYER = "_layer";
    private static final String SOURCE = "_source";


    private Projection mProjection;
    /**
     * Replaced in setLocationList by half the distance in metres between the two circle centres.
     */
    private double mDefaultRadius = 7.5;//默认圆半径
    /**
     * Metres added to and taken off the circle radius to give the outer and inner edges of the
     * white band.
     */
    private double mRangeWidth = 2.5;//默认圈选范围 右侧超过实验范围的距离
    private double mOutRadio;//外环扩大的范围系数
    private double mInRadio;// 内环缩小的范围系数

    private double mOuterYellowRadio;//外环扩大的范围系数(黄线)
    private double mInnerYellowRadio;// 内环缩小的范围系数(黄线)

    /**
     * Display density; it turns projected pixel distances into the units the circle layers take.
     */
    private float mDensity;
    /**
     * Entries are read by index: 2 is the camera target and 7 and 8 are the left and right circle
     * centres, so the list needs at least nine entries.
     */
    private List<LatLng> mLocationList;
    private LatLng mCenterLatLngLeft;
    private LatLng mCenterLatLngRight;
    /**
     * Last accepted drone position; null until addDronePoint succeeds.
     */
    private LatLng mDroneLocation;
    private Marker mDroneMark;
    /**
     * Screen radius of the red circles as drawn by setLocationList, reused by drawExamCircle.
     */
    double radius;//圆半径
    @ColorRes
    private int mLastLineColor = R.color.font_color_green1;//上一个航迹颜色
    private int mChangeTypeCount = 0;//改变航迹颜色次数，根据图层取值进行绘制不同的图层
    /**
     * Maps each segment index to its positions. Example: fixes drawn green, green, then red leave
     * two positions under key 0 and one under key 1.
     */
    private HashMap<Integer, List<Position>> mRecordPoints = new HashMap<>();

    private OnFinishAddingFenceListener mOnFinishAddingFenceListener;

    /**
     * Picks the style by ApiConsts.isPolice, then waits for the map asynchronously. The callback
     * stores mMap before the extra layers and initMap use it, and only after that posts EventMsg
     * 21, so subscribers know the map is usable.
     */
    public void init(Activity context, MapView mapView) {
        mContext = context;
        mMapView = mapView;
        if (ApiConsts.isPolice) {
            mapView.setStyleUrl("asset://police_style.json");
        } else {
            mapView.setStyleUrl("mapbox://styles/mapbox/satellite-streets-v10");
        }
        mMapView.getMapAsync(map -> {//异步获取mapbox数据之后调用的回调
            mMap = map;
            // onMapChanged also returns early until a location list and the projection exist, so
            // registering it here is harmless.
            mMapView.addOnMapChangedListener(MapBoxControl.this);
            ApiConsts.getInstance();
            if (ApiConsts.isPolice) {
                addBackgroudLayer();
                addRasterLayer();
            }
            initMap();
            EventBus.getDefault().post(new EventMsg<>(21));

        });
    }

    /**
     * Returned by the touch listener: true consumes touch events, so the map view does not get
     * them for gestures.
     */
    private boolean mIsOnTouch = true;

    public void setMapIsOnTouch(boolean isOnTouch) {
        mIsOnTouch = isOnTouch;
    }

    private void setListener() {
        mMapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsOnTouch;
            }
        });
    }

    /**
     * Mapbox地图初始化
     */
    public void init2(Activity context, MapView mapView) {
        mContext = context;
        mMapView = mapView;
        mMapView.getMapAsync(new OnMapReadyCallback() { //异步获取mapbox数据之后调用的回调
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                mMap = mapboxMap;
                mMapView.addOnMapChangedListener(MapBoxControl.this);
                initMap();
            }
        });
    }

    /**
     * 添加背景图层
     */
    private void addBackgroudLayer() {
        BackgroundLayer backgroundLayer = new BackgroundLayer("background-layer");   // 创建图层  参数代表图层id
        backgroundLayer.setProperties(
                PropertyFactory.backgroundColor(Color.LTGRAY) // 设置背景图层颜色为浅灰色
        );
        mMap.addLayer(backgroundLayer);
    }

    /**
     * 添加栅格(遥感影像)图层
     * 遥感影像跟矢量图层分离
     */
    private void addRasterLayer() {
        // WMS tile template; Mapbox fills {bbox-epsg-3857} with the bounding box of each 256-pixel
        // tile.
        String tiles[] = new String[]{
                "http://203.0.113.206:9098/geoserver/test/wms?bbox={bbox-epsg-3857}&format=image/png&service=WMS&version=1.1.1&request=GetMap&srs=EPSG:3857&transparent=true&width=256&height=256&layers=test:tejingxueyuan",
        };
        TileSet ts = new TileSet("tileset", tiles);
        RasterSource newSource = new RasterSource("wms-test-source", ts, 256);

        //如果没有,先添加
        if (mMap.getSource("wms-test-source") == null) {
            mMap.addSource(newSource);
        }

        RasterLayer layer = new RasterLayer("wms-test-layer", "wms-test-source");
        mMap.addLayer(layer);

        CameraPosition position =
                new CameraPosition.Builder().target(new LatLng(40.187722, 116.107750)).zoom(16).build();
        mMap.setCameraPosition(position);
    }


    /**
     * 侧视时查看两个圆，调用此方法进行缩放
     *
     * @param points
     */
    public void animateZoom(List<LatLng> points) {
        // Needs two or more points, and fewer leave the camera as it is. Any point whose text
        // contains NaN also aborts, so no bounds are built from it.
        if (points != null && points.size() >= 2) {
            if (points.toString().contains("NaN")) {
                return;
            }
            LatLngBounds latLngBounds = new LatLngBounds.Builder()
                    .includes(points)
                    .build();
            // The padding is a third of the screen height on each side; on a 1920-pixel-tall
            // screen that is 640 pixels, which keeps both points well inside the view.
            int padding = mContext.getResources().getDisplayMetrics().heightPixels / 3;
            mMap.easeCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, padding));
        }
    }

    /**
     * 转向
     * 根据两点旋转地图
     */
    public void rotation() {
        // Runs only after setLocationList has set both centres. The bearing adds 270 degrees to
        // the screen angle from MapUtil.getAngle for the left-to-right centre line, and the camera
        // centres on location 2 at zoom 19.5.
        if (mCenterLatLngLeft != null && mCenterLatLngRight != null) {
            double bearing = (float) getScreenAngle(mCenterLatLngLeft, mCenterLatLngRight) + 270f;
            CameraPosition position =
                    new CameraPosition.Builder().target(mLocationList.get(2)).bearing(bearing).zoom(19.5).build();
            mMap.animateCamera(CameraUpdateFactory
                    .newCameraPosition(position));
        }
    }

    // 航线围栏
    private Polyline mPolyline;

    /**
     * Keeps the returned polyline in mPolyline so the fence reset click can remove it; a second
     * call replaces the reference.
     */
    private void drawPolyline(List<LatLng> points) {
        mPolyline = mMap.addPolyline(new PolylineOptions()
                .addAll(points)
                .width(1)
                .color(Color.RED));
    }

    /**
     * Must run after mMap is set. It caches the projection and density that setLocationList and
     * onMapChanged use, then redraws a location list passed in before the map was ready.
     */
    private void initMap() {

        mProjection = mMap.getProjection();
        mDensity = mContext.getResources().getDisplayMetrics().density;
        if (mLocationList != null) {
            setLocationList(mLocationList);
        }
        UiSettings mapUI = mMap.getUiSettings();
        mapUI.setCompassEnabled(true);
        mapUI.setTiltGesturesEnabled(false);
        mapUI.setLogoEnabled(false);
        mapUI.setAttributionEnabled(false);
        mMap.getUiSettings().setCompassGravity(Gravity.RIGHT | Gravity.BOTTOM);
        mMap.getUiSettings().setCompassMargins(0, 0, 0, 80);
        // Only a control built with MapBoxControl(true) collects fence points by clicking.
        if (isAddFence) {
            mMap.addOnMapClickListener(new MapboxMap.OnMapClickListener() {
                @Override
                public void onMapClick(@NonNull LatLng point) {
                    // Clicks with pointSize 0 to 3 add a corner. The fourth click closes the ring
                    // by appending the first point again, so boundsPoints then holds five entries
                    // for the polygon test.
                    if (pointSize <= 3) {
                        boundsPoints.add(point);
                        Marker boundsMarker = MapUtil.DrawCutomMarker(mMap, point, "位置" + (pointSize + 1));
                        boundsMarkers.add(boundsMarker);
                        if (pointSize == 3) {
                            boundsPoints.add(boundsPoints.get(0));
                            drawPolyline(boundsPoints);
                            // These are points on circles around each centre, with 10 passed as
                            // the radius to MapUtil.getCirclePoints. The fence is accepted only
                            // when every such point of both circles lies inside the closed ring.
                            List<LatLng> leftCirclePoints = MapUtil.getCirclePoints(mCenterLatLngLeft, 10);
                            List<LatLng> rightCirclePoints = MapUtil.getCirclePoints(mCenterLatLngRight, 10);
                            boolean isError = false;
                            for (LatLng leftCirclePoint : leftCirclePoints) {//判断圆左边是否在多边形范围内
                                if (!MapUtil.PtInPolygon(leftCirclePoint, boundsPoints)) {
                                    isError = true;
                                }
                            }
                            for (LatLng rightCirclePoint : rightCirclePoints) {//判断圆右边是否在多边形范围内
                                if (!MapUtil.PtInPolygon(rightCirclePoint, boundsPoints)) {
                                    isError = true;
                                }
                            }
                            if (isError) {
                                ToastUtil.showMessage("请按同一个方向依次点击四个点作为飞行围栏，且范围不小于考试的两个圆的范围");
                            } else {
                                ToastUtil.showMessage("没有问题");
                                if (mOnFinishAddingFenceListener != null) {
                                    // The listener receives boundsPoints itself, and the next
                                    // reset click clears that list.
                                    mOnFinishAddingFenceListener.finishAddFence(boundsPoints);
                                }
                            }
                        }
                        // After the fourth corner pointSize is 4, so the next click takes the else
                        // branch.
                        pointSize++;
                    } else {
                        // Reset: removes the fence line and markers and starts over at zero; the
                        // clicked point is not kept.
                        mMap.removePolyline(mPolyline);
                        for (int i = 0; i < boundsMarkers.size(); i++) {
                            mMap.removeMarker(boundsMarkers.get(i));
                        }
                        boundsMarkers.clear();
                        boundsPoints.clear();
                        pointSize = 0;
                    }
                }
            });
        }

    }

    private String mMapImgUrl = "http://cdn.example/changping.jpg";

    /**
     * Overlays one image on a fixed quad. A malformed URL is printed, and then neither the source
     * nor the layer is added.
     */
    private void addImage() {
        // 定义图片的经纬度坐标
        LatLng one = new LatLng(40.198870, 116.165300);
        LatLng two = new LatLng(40.198900, 116.170800);
        LatLng three = new LatLng(40.192250, 116.170850);
        LatLng four = new LatLng(40.192220, 116.165250);

        // 将经纬度添加到LatLngQuad
        LatLngQuad quad = new LatLngQuad(one, two, three, four);
        // 创建图片源文件
        URL url = null;
        try {
            url = new URL(mMapImgUrl);
            ImageSource imageSource = new ImageSource(ID_IMAGE_SOURCE, quad, url);
            // 创建图片图层
            RasterLayer rasterLayer = new RasterLayer(ID_IMAGE_LAYER, ID_IMAGE_SOURCE);
            // 给图层传入
            mMap.addSource(imageSource);
            mMap.addLayer(rasterLayer);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    private static final String ID_IMAGE_LAYER = "animated_image_layer";
    /**
     * These ids match the WMS source and layer that addRasterLayer adds; onDestroy removes them.
     */
    private static final String ID_NEW_MAP_LAYER = "wms-test-layer";

    private static final String ID_IMAGE_SOURCE = "animated_image_source";
    private static final String ID_NEW_MAP_SOURSE = "wms-test-source";


    /**
     * Stores the list and, once the map exists, clears the previous drawing and redraws it: four
     * circle layers per centre, the station dots and their number labels. It then moves the camera
     * to location 2 at zoom 19.5. Before the map is ready only the list is kept, and initMap calls
     * back here later.
     */
    public void setLocationList(List<LatLng> locationList) {
        mLocationList = locationList;

        if (mMap != null) {
            removeAllLayers();
            List<Position> points = new ArrayList<>();//地面站的点
            List<Position> centerPoints = new ArrayList<>();//左右两个圆心点
            mCenterLatLngLeft = locationList.get(7);
            mCenterLatLngRight = locationList.get(8);

            for (int i = 0; i < locationList.size(); i++) {
                points.add(Position.fromCoordinates(locationList.get(i).getLongitude(), locationList.get(i).getLatitude()));
            }
            centerPoints.add(Position.fromCoordinates(mCenterLatLngLeft.getLongitude(), mCenterLatLngLeft.getLatitude()));
            centerPoints.add(Position.fromCoordinates(mCenterLatLngRight.getLongitude(), mCenterLatLngRight.getLatitude()));
            // Metres: half the distance between the centres, so the two red circles touch at the
            // midpoint.
            mDefaultRadius = locationList.get(7).distanceTo(locationList.get(8)) / 2;
            // Example: centres 15 m apart give a radius of 7.5, so mOutRadio is 10/7.5 = 1.333 and
            // mInRadio is 5/7.5 = 0.667. The grey rings get 8.75/7.5 = 1.167 and 6.25/7.5 = 0.833.
            mOutRadio = (mDefaultRadius + mRangeWidth) / mDefaultRadius;
            mInRadio = (mDefaultRadius - mRangeWidth) / mDefaultRadius;
            mOuterYellowRadio = (mDefaultRadius + 1.25) / mDefaultRadius;
            mInnerYellowRadio = (mDefaultRadius - 1.25) / mDefaultRadius;

            // The radii are in screen units, so they come from projecting the centres at the
            // current camera. Example: centres 300 pixels apart at density 2 give a radius of 75.
            PointF pointLeft = mProjection.toScreenLocation(mCenterLatLngLeft);
            PointF pointRight = mProjection.toScreenLocation(mCenterLatLngRight);

            radius = MapUtil.getDistance(pointLeft, pointRight) / 2 / mDensity;//圆半径
            mZoom = mMap.getCameraPosition().zoom;

            drawCircle(CENTER_POINT_1 + SOURCE, CENTER_POINT_1 + LAYER, mCenterLatLngLeft, radius, 0.4f, R.color.transparent, 1f, R.color.font_color_red, 1f);//左边圆
            drawCircle(CENTER_YELLOW_POINT_LEFT_1 + SOURCE, CENTER_YELLOW_POINT_LEFT_1 + LAYER, mCenterLatLngLeft, radius * mOuterYellowRadio, 0.4f, R.color.transparent, 1, R.color.color_777, 1);
            drawCircle(CENTER_YELLOW_POINT_LEFT_2 + SOURCE, CENTER_YELLOW_POINT_LEFT_2 + LAYER, mCenterLatLngLeft, radius * mInnerYellowRadio, 0.4f, R.color.transparent, 1, R.color.color_777, 1);
            // Inner layer on the left centre's source: radius 75 × 0.667 = 50 with a stroke of 75
            // × (1.333 − 0.667) = 50. Drawn outside the radius, the stroke reaches 100 = 75 ×
            // 1.333, so the faint band spans the 2.5 m tolerance on both sides of the red circle.
            drawCircle(CENTER_POINT_1 + SOURCE, CENTER_POINT_1_IN + LAYER, mCenterLatLngLeft, radius * mInRadio, 0.4f, R.color.transparent, (float) (radius * (mOutRadio - mInRadio)), R.color.white_alpha90, 0.3f);

            drawCircle(CENTER_POINT_2 + SOURCE, CENTER_POINT_2 + LAYER, mCenterLatLngRight, radius, 0.4f, R.color.transparent, 1f, R.color.font_color_red, 1f);//右边圆
            drawCircle(CENTER_YELLOW_POINT_RIGHT_1 + SOURCE, CENTER_YELLOW_POINT_RIGHT_1 + LAYER, mCenterLatLngRight, radius * mOuterYellowRadio, 0.4f, R.color.transparent, 1, R.color.color_777, 1);
            drawCircle(CENTER_YELLOW_POINT_RIGHT_2 + SOURCE, CENTER_YELLOW_POINT_RIGHT_2 + LAYER, mCenterLatLngRight, radius * mInnerYellowRadio, 0.4f, R.color.transparent, 1, R.color.color_777, 1);

            drawCircle(CENTER_POINT_2 + SOURCE, CENTER_POINT_2_IN + LAYER, mCenterLatLngRight, radius * mInRadio, 0.4f, R.color.transparent, (float) (radius * (mOutRadio - mInRadio)), R.color.white_alpha90, 0.3f);

            // Plots every list entry, the two centres included, as small red dots.
            drawPoints(CENTER_POINT_SOURCE, CENTER_POINT_LAYER, points, R.color.font_color_red, 2);
            // The literal string is a different source id from CENTER_POINT_SOURCE, so the labels
            // and the dots have separate sources.
            drawText("CENTER_POINT_SOURCE", locationList);// 绘制地面站节点的编号
            zoomMapTo19();
        }


    }

    /**
     * 移除所有Layer
     */
    public void removeAllLayers() {
        // Clears everything setLocationList draws so the same ids can be added again. The circle
        // sources stay, and drawCircle reuses them through setGeoJson.
        mMap.removeLayer(CENTER_POINT_1 + LAYER);
        mMap.removeLayer(CENTER_YELLOW_POINT_LEFT_1 + LAYER);
        mMap.removeLayer(CENTER_YELLOW_POINT_LEFT_2 + LAYER);
        mMap.removeLayer(CENTER_POINT_1_IN + LAYER);
        mMap.removeLayer(CENTER_POINT_2 + LAYER);
        mMap.removeLayer(CENTER_YELLOW_POINT_RIGHT_1 + LAYER);
        mMap.removeLayer(CENTER_YELLOW_POINT_RIGHT_2 + LAYER);
        mMap.removeLayer(CENTER_POINT_2_IN + LAYER);
        mMap.removeLayer(CENTER_POINT_LAYER);
        // drawPoints adds its layer only with a new source, so the source goes with the layer.
        mMap.removeSource(CENTER_POINT_SOURCE);
        mMap.removeSource("CENTER_POINT_SOURCE");
        mMap.removeLayer("count");
    }

    /**
     * 移除飞机Marker
     */
    public void removePlaneMarker() {
        if (mDroneMark != null && mMap != null) {
            mMap.removeMarker(mDroneMark);
            // Clearing the reference makes the next addDronePoint create a new marker.
            mDroneMark = null;
        }
    }


    /**
     * Uses the projection at call time, so the result is a screen-pixel angle that changes with
     * the camera bearing, not a geographic bearing.
     */
    private double getScreenAngle(LatLng start, LatLng end) {
        Projection projection = mMap.getProjection();

        PointF startPointF = projection.toScreenLocation(start);
        PointF endPointF = projection.toScreenLocation(end);
        return MapUtil.getAngle(startPointF, endPointF);
    }

    /**
     * Labels entries 0 to size−3 with titles counting up from 1 and leaves out the last two, which
     * for a nine-entry list are the centres at 7 and 8. The SymbolLayer reads each title through
     * the {title} text field.
     */
    private void drawText(String key, List<LatLng> locationList) {
        List<Feature> features = new ArrayList<>();
        for (int i = 0; i < locationList.size() - 2; i++) {
            JsonObject property = new JsonObject();
            property.addProperty("title", (i + 1) + "");
            features.add(Feature.fromGeometry(Point.fromCoordinates(Position.fromLngLat(locationList.get(i).getLongitude(),
                    locationList.get(i).getLatitude())), property));

        }
        FeatureCollection featureCollection = FeatureCollection.fromFeatures(features);
        GeoJsonSource geoJsonSource = (GeoJsonSource) mMap.getSource(key);
        if (geoJsonSource == null) {
            geoJsonSource = new GeoJsonSource(key, featureCollection);
            mMap.addSource(geoJsonSource);
        } else {
            geoJsonSource.setGeoJson(featureCollection);
        }
        SymbolLayer symbolLayer = new SymbolLayer("count", key);
        symbolLayer.setProperties(
                PropertyFactory.textField("{title}"),
                PropertyFactory.textSize(12f),
                PropertyFactory.textColor(mContext.getResources().getColor(R.color.white)));
        mMap.addLayer(symbolLayer);
    }

    /**
     * 指定中心点画一个圆
     *
     * @param circlePoint
     * @param radius
     */
    private void drawCircle(String sourceKey, String layerKey, LatLng circlePoint, double radius, double opacity,
                            @ColorRes int circleColor, float strokeWidth, @ColorRes int strokeColor, double strokeOpacity) {
        // A source that already exists is updated in place, so two layers such as the left circle
        // and its inner band can share one source. The radius is a fixed screen size, which is why
        // onMapChanged rescales it.
        if (mMap == null) {
            return;
        }
        Point point = Point.fromCoordinates(Position.fromLngLat(circlePoint.getLongitude(),
                circlePoint.getLatitude()));

        GeoJsonSource geoJsonSource = (GeoJsonSource) mMap.getSource(sourceKey);
        if (geoJsonSource == null) {
            geoJsonSource = new GeoJsonSource(sourceKey, point);
            mMap.addSource(geoJsonSource);
        } else {
            geoJsonSource.setGeoJson(point);
        }

        CircleLayer circleLayer = new CircleLayer(layerKey, sourceKey);
        circleLayer.setProperties(
                PropertyFactory.circleRadius((float) radius),                   //  数字代表圆半径
                PropertyFactory.circleOpacity((float) opacity),
                PropertyFactory.circleColor(mContext.getResources().getColor(circleColor)));   // 设置圆颜色
        // A width of zero or less leaves the layer without a stroke.
        if (strokeWidth > 0) {
            circleLayer.setProperties(PropertyFactory.circleStrokeWidth(strokeWidth),                //  线的宽度，这里是数字
                    PropertyFactory.circleStrokeOpacity((float) strokeOpacity),
                    PropertyFactory.circleStrokeColor(mContext.getResources().getColor(strokeColor)));   //  线的颜色

        }
        mMap.addLayer(circleLayer);       //  把图层添加到地图
    }


    /**
     * Metres from the last drone fix, or 0 before any fix.
     */
    public double getDroneAndPointDistance(LatLng pointOne) {
        if (mDroneLocation == null) {
            return 0;
        }
        return mDroneLocation.distanceTo(pointOne);
    }

    /**
     * Stores the course even when there is no marker yet; onMapChanged applies it on the next
     * bearing change.
     */
    public void setDroneRotation(float course) {
        mUavCourse = course;
        if (mDroneMark != null) {
            setDroneRotationbyMap(mUavCourse, mBearing);
        }
    }

    /**
     * Rotates by mUavCourse minus the map bearing. Example: a course of 90 on a map at bearing 30
     * turns the marker 60 degrees, so it still points east on screen.
     */
    public void setDroneRotationbyMap(float course, float bearing) {
        if (mDroneMark != null) {
            ((MarkerView) mDroneMark).setRotation(mUavCourse - bearing);
        }
    }

    /**
     * Redraws the track from the last accepted drone fix; with no fix it does nothing.
     */
    public void drawDroneLine(@ColorRes int color) {
        drawDroneLine(mDroneLocation, color);
    }

    /**
     * 画飞机航迹
     *
     * @param droneLocation
     */
    public void drawDroneLine(LatLng droneLocation, @ColorRes int color) {
        // Null fixes and exact (0, 0) fixes are ignored. A colour that differs from the last one
        // bumps mChangeTypeCount, so new points go under a fresh key with its own source and
        // layer, and the earlier segment keeps its colour.
        if (droneLocation != null && (droneLocation.getLongitude() != 0 || droneLocation.getLatitude() != 0)) {
            if (mLastLineColor != color) {
                mChangeTypeCount++;
            }
            TLog.e("fyl", "----------mLastLineColorInt = color" + (mLastLineColor == color));
            mLastLineColor = color;
            //下面先将上面获取到的点添加到数组
            if (mRecordPoints.get(mChangeTypeCount) == null) {
                TLog.e("fyl", "mChangeTypeCount = " + mChangeTypeCount + "mRecordPoints.get(mLastLineColorInt)==null");
                List<Position> list = new ArrayList<>();
                list.add(Position.fromLngLat(droneLocation.getLongitude(), droneLocation.getLatitude()));
                mRecordPoints.put(mChangeTypeCount, list);
            } else {
                mRecordPoints.get(mChangeTypeCount).add(Position.fromLngLat(droneLocation.getLongitude(), droneLocation.getLatitude()));
                TLog.e("fyl", "----------mChangeTypeCount = " + mChangeTypeCount + "mRecordPoints.get(mLastLineColorInt)!=null");

            }
            drawDroneLine(mRecordPoints.get(mChangeTypeCount), color);
        }
    }

    /**
     * Dots are drawn on every call, but a line needs two points, so a new segment shows a single
     * dot until its second fix. The line colour is set only when the layer is created; later calls
     * change just the data.
     */
    public void drawDroneLine(List<Position> droneList, @ColorRes int color) {

        TLog.i("fyl", "features.size()" + droneList.size());
        TLog.i("fyl", "DrawPoints layer:" + DRONE_POINT_LAYER + mChangeTypeCount);
        drawPoints(DRONE_POINT_SOURCE + mChangeTypeCount, DRONE_POINT_LAYER + mChangeTypeCount, droneList, color, 2);//绘制飞机为提供点
        if (droneList.size() < 2) {
            return;
        }
        mFeatureCollection = FeatureCollection.fromFeatures(new Feature[]{
                Feature.fromGeometry(LineString.fromCoordinates(droneList))});
        GeoJsonSource geoJsonSource = (GeoJsonSource) mMap.getSource(DRONE_LINE_SOURCE + mChangeTypeCount);
        if (geoJsonSource == null) {
            geoJsonSource = new GeoJsonSource(DRONE_LINE_SOURCE + mChangeTypeCount);
            mMap.addSource(geoJsonSource);

            LineLayer lineLayer = new LineLayer(DRONE_LINE_LAYER + mChangeTypeCount, DRONE_LINE_SOURCE + mChangeTypeCount);
            TLog.i("fyl", "DrawLine layer:" + DRONE_LINE_LAYER + mChangeTypeCount);
            lineLayer.setProperties(PropertyFactory.lineCap(Property.LINE_CAP_ROUND),
                    PropertyFactory.lineJoin(Property.LINE_JOIN_ROUND),
                    PropertyFactory.lineWidth(1.5f),
                    PropertyFactory.lineColor(mContext.getResources().getColor(color)));
            mMap.addLayer(lineLayer);
        } else {
            TLog.i("fyl", "DrawLine source != null:");
        }
        geoJsonSource.setGeoJson(mFeatureCollection);
    }


    /**
     * Unlike drawDroneLine, this bumps mChangeTypeCount right after creating a line layer.
     * Example: a first call at count 0 builds line source and layer 0 and leaves the count at 1,
     * so the next call draws its dots and line under key 1 as a new segment.
     */
    public void drawDroneLine_New(List<Position> features, @ColorRes int color) {

        TLog.i("fyl", "features.size()" + features.size());
        TLog.i("fyl", "DrawPoints layer:" + DRONE_POINT_LAYER + mChangeTypeCount);
        drawPoints(DRONE_POINT_SOURCE + mChangeTypeCount, DRONE_POINT_LAYER + mChangeTypeCount, features, color, 2);//绘制飞机为提供点
        if (features == null || features.size() < 2) {
            return;
        }
        LineString lineString = LineString.fromCoordinates(features);
        if (lineString == null) {
            return;
        }
        mFeatureCollection = FeatureCollection.fromFeatures(new Feature[]{
                Feature.fromGeometry(lineString)});
        if (mMap == null) return;
        GeoJsonSource geoJsonSource = (GeoJsonSource) mMap.getSource(DRONE_LINE_SOURCE + mChangeTypeCount);
        if (geoJsonSource == null) {
            geoJsonSource = new GeoJsonSource(DRONE_LINE_SOURCE + mChangeTypeCount);
            mMap.addSource(geoJsonSource);

            LineLayer lineLayer = new LineLayer(DRONE_LINE_LAYER + mChangeTypeCount, DRONE_LINE_SOURCE + mChangeTypeCount);
            TLog.i("fyl", "DrawLine layer:" + DRONE_LINE_LAYER + mChangeTypeCount);
            lineLayer.setProperties(PropertyFactory.lineCap(Property.LINE_CAP_ROUND),
                    PropertyFactory.lineJoin(Property.LINE_JOIN_ROUND),
                    PropertyFactory.lineWidth(1.5f),
                    PropertyFactory.lineColor(mContext.getResources().getColor(color)));
            mMap.addLayer(lineLayer);
            mChangeTypeCount++;
        } else {
            TLog.i("fyl", "DrawLine source != null:");
        }
        geoJsonSource.setGeoJson(mFeatureCollection);
    }

    /**
     * A null or empty list, or a missing map, draws nothing. The layer is created only together
     * with the source, so its size and colour stay as first given, and later calls just replace
     * the MultiPoint data.
     */
    private void drawPoints(String sourceKey, String layerKey, List<Position> points, @ColorRes int circleColor, float radius) {
        if (points == null || points.size() == 0 || mMap == null) {
            return;
        }
        GeoJsonSource geoJsonSource = (GeoJsonSource) mMap.getSource(sourceKey);
        FeatureCollection featureCollection = FeatureCollection.fromFeatures(new Feature[]{
                Feature.fromGeometry(MultiPoint.fromCoordinates(points))});
        if (geoJsonSource == null) {
            geoJsonSource = new GeoJsonSource(sourceKey);
            mMap.addSource(geoJsonSource);

            CircleLayer circleLayer = new CircleLayer(layerKey,sourceKey);
            circleLayer.setProperties(
                    PropertyFactory.circleRadius(radius),                   //  数字代表圆半径
                    PropertyFactory.circleColor(mContext.getResources().getColor(circleColor)));   // 设置圆颜色
            // 把图层添加到地图
            mMap.addLayer(circleLayer);
        }
        geoJsonSource.setGeoJson(featureCollection);
    }

    /**
     * Pans to the location and keeps zoom and bearing; a null location or a missing map does
     * nothing.
     */
    public void setCameraPosition(LatLng location) {
        if (location == null) {
            return;
        }
        if (mMap != null) {
            mMap.animateCamera(CameraUpdateFactory.newLatLng(location));
        }

    }

    /**
     * Runs on every map change event. A bearing change re-rotates the drone marker. A zoom change
     * recomputes the radius from the projected centres and resizes all eight circle layers with
     * the ratios fixed in setLocationList.
     */
    @Override
    public void onMapChanged(int changeType) {

        if (mLocationList == null || mLocationList.size() == 0 || mMap == null || mProjection == null) {
            return;
        }


        double zoom = mMap.getCameraPosition().zoom;
        double bearing = mMap.getCameraPosition().bearing;
        if (bearing != mBearing) {
            mBearing = (float) bearing;
            setDroneRotationbyMap(mUavCourse, mBearing);
        }

        // Returning here when only the bearing or position changed skips the layer updates;
        // panning alone keeps the same centre distance on screen.
        if (mZoom == zoom) {
            return;
        }
        mZoom = zoom;

        PointF pointLeft = mProjection.toScreenLocation(mCenterLatLngLeft);
        PointF pointRight = mProjection.toScreenLocation(mCenterLatLngRight);
        // Example: zooming in by one level doubles the projected distance, so 300 pixels become
        // 600 and the radius goes from 75 to 150 at density 2.
        double radius = MapUtil.getDistance(pointLeft, pointRight) / 2 / mDensity;

        mMap.getLayer(CENTER_POINT_1 + LAYER).setProperties(
                PropertyFactory.circleRadius((float) radius)
        );

        mMap.getLayer(CENTER_YELLOW_POINT_LEFT_1 + LAYER).setProperties(
                PropertyFactory.circleRadius((float) (radius * mOuterYellowRadio))
        );

        mMap.getLayer(CENTER_YELLOW_POINT_LEFT_2 + LAYER).setProperties(
                PropertyFactory.circleRadius((float) (radius * mInnerYellowRadio))
        );

        mMap.getLayer(CENTER_POINT_1_IN + LAYER).setProperties(
                PropertyFactory.circleRadius((float) (radius * mInRadio)),
                PropertyFactory.circleStrokeWidth((float) (radius * (mOutRadio - mInRadio)))
        );

        mMap.getLayer(CENTER_POINT_2 + LAYER).setProperties(
                PropertyFactory.circleRadius((float) radius)
        );

        mMap.getLayer(CENTER_YELLOW_POINT_RIGHT_1 + LAYER).setProperties(
                PropertyFactory.circleRadius((float) (radius * mOuterYellowRadio))
        );

        mMap.getLayer(CENTER_YELLOW_POINT_RIGHT_2 + LAYER).setProperties(
                PropertyFactory.circleRadius((float) (radius * mInnerYellowRadio))
        );
        mMap.getLayer(CENTER_POINT_2_IN + LAYER).setProperties(
                PropertyFactory.circleRadius((float) (radius * mInRadio)),
                PropertyFactory.circleStrokeWidth((float) (radius * (mOutRadio - mInRadio)))
        );

    }

    public void setOnFinishAddingFenceListener(OnFinishAddingFenceListener onFinishAddingFenceListener) {
        mOnFinishAddingFenceListener = onFinishAddingFenceListener;
    }

    /**
     * Called by the click fence flow once four corners enclose both exam circles.
     */
    public interface OnFinishAddingFenceListener {
        void finishAddFence(List<LatLng> addedPoints);
    }

    /**
     * Every accepted drone fix is appended here.
     */
    private List<LatLng> mDroneList = new ArrayList<>();
    private List<Marker> mMarkerList = new ArrayList<>();
    private boolean isAddFence;

    public MapBoxControl() {
        this.isAddFence = false;
    }

    public MapBoxControl(boolean isAddFence) {
        this.isAddFence = isAddFence;
    }

    /**
     * 添加飞机标记点
     *
     * @param droneLocation
     */
    public boolean addDronePoint(LatLng droneLocation) {
        // Returns false when the map is not ready or the fix equals the last one, so repeated
        // identical fixes neither move the marker nor grow mDroneList. True means the marker was
        // created or moved.
        if (mMap == null) {
            return false;
        }
        if (mDroneLocation != null && mDroneLocation.equals(droneLocation)) {
            return false;
        }
        this.mDroneLocation = droneLocation;
        mDroneList.add(droneLocation);

        if (mDroneMark == null) {
            if (mDroneMarkView == null) {
                mDroneMarkView = ExamUtils.getMarkerNoWordView(mContext, R.mipmap.drone_marker);
            }
            mDroneMark = ExamUtils.createDroneMark(mContext, mDroneMarkView, mMap, droneLocation);
        } else {
            mDroneMark.setPosition(droneLocation);
        }
        return true;
    }

    /**
     * Needs mLocationList with at least three entries even when the map is not ready, because the
     * position is built before the mMap check.
     */
    public void zoomMapTo19() {
        CameraPosition position =
                new CameraPosition.Builder().target(mLocationList.get(2)).zoom(19.5).build();
        if (mMap == null) {
            return;
        }
        mMap.setCameraPosition(position);
    }

    public void zoomMapTo19(LatLng latlng) {
        CameraPosition position =
                new CameraPosition.Builder().target(latlng).zoom(19.5).build();
        if (mMap == null) {
            return;
        }
        mMap.setCameraPosition(position);
    }

    /**
     * Same as zoomMapTo19, but at zoom 20.5.
     */
    public void zoomMapTo20() {
        CameraPosition position =
                new CameraPosition.Builder().target(mLocationList.get(2)).zoom(20.5).build();
        if (mMap == null) {
            return;
        }
        mMap.setCameraPosition(position);
    }

    /**
     * Fence corners from clicks, closed by repeating the first once four have been given.
     */
    private List boundsPoints = new ArrayList<LatLng>();
    private List<Marker> boundsMarkers = new ArrayList<>();//围栏点的Marker


    /**
     * Shows stored fence corners and their line without the click checks. Setting pointSize to the
     * list size means that, when more than three points are stored, the next click resets the
     * fence and removes these markers.
     */
    public void addFence(List<LatLng> fencePoints) {
        if (fencePoints == null) {
            return;
        }
        pointSize = fencePoints.size();
        for (LatLng point : fencePoints) {
            Marker boundsMarker = MapUtil.DrawCutomMarker(mMap, point, "位置" + (pointSize + 1));
            boundsMarkers.add(boundsMarker);
        }
        drawPolyline(fencePoints);
    }

    /**
     * Number of fence corners placed; 4 marks a finished fence.
     */
    private int pointSize = 0;


    public void onDestroy() {
        onDestroy(false);
    }

    /**
     * Removes the drone point and line layers for every key from 0 to mChangeTypeCount, plus the
     * WMS raster source and layer. The plane marker is removed only when isRemovePlane is true.
     * Unlike clearDroneLine, this leaves the track sources in place.
     */
    public void onDestroy(boolean isRemovePlane) {
        TLog.e("jss", "onDestroy");
        for (int n = 0; n <= mChangeTypeCount; n++) {
            if (mMap != null) {
                mMap.removeLayer(DRONE_POINT_LAYER + n);//飞行轨迹所有图层
                mMap.removeLayer(DRONE_LINE_LAYER + n);
            }
        }
        if (mMap != null) {
            mMap.removeSource(ID_NEW_MAP_SOURSE);
            mMap.removeLayer(ID_NEW_MAP_LAYER);
        }
        if (isRemovePlane) {
            removePlaneMarker();
        }
    }

    public void clearDroneLine() {
        // Same inclusive range as onDestroy, so every segment's point and line layers and their
        // sources go; a kept source would stop the layers from being added again, and kept points
        // would bring the old track back with the next point.
        for (int n = 0; n <= mChangeTypeCount; n++) {
            if (mMap != null) {
                mMap.removeLayer(DRONE_POINT_LAYER + n);//飞行轨迹所有图层
                mMap.removeLayer(DRONE_LINE_LAYER + n);
                mMap.removeSource(DRONE_POINT_SOURCE + n);
                mMap.removeSource(DRONE_LINE_SOURCE + n);
            }
        }
        // mChangeTypeCount is not reset, so the next track point starts a fresh list under the
        // current key.
        mRecordPoints.clear();


    }

    /**
     * Captures the map asynchronously and posts the bitmap as sticky EventMsg 15, so a subscriber
     * registered later still receives it; a null bitmap posts nothing.
     */
    public void shotMap() {
        mMap.snapshot(new MapboxMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap photo) {
                if (photo == null) return;
                EventBus.getDefault().postSticky(new EventMsg<>(15, photo));
            }
        });
    }

    /**
     * Adds the white image only when its layer is absent. It projects points with a distance of 40
     * at bearings 0, 90, 180 and 270 from each centre, takes their bounding box and stretches the
     * drawable over its corners clockwise from the north-west.
     */
    public void addWhiteLayer() {
        Layer imageLayer = mMap.getLayer(ID_IMAGE_LAYER);
        if (imageLayer == null) {
            List<LatLng> latLngList = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                double angle=i * 90.0;
                // The returned array is read as longitude at index 0 and latitude at index 1.
                double[] leftLonLat = MapUtil.computerThatLonLat(mCenterLatLngLeft.getLongitude(), mCenterLatLngLeft.getLatitude(), angle, 40);
                latLngList.add(new LatLng(leftLonLat[1], leftLonLat[0]));
                double[] rightLonLat = MapUtil.computerThatLonLat(mCenterLatLngRight.getLongitude(), mCenterLatLngRight.getLatitude(), angle, 40);
                latLngList.add(new LatLng(rightLonLat[1], rightLonLat[0]));
            }
            LatLngBounds latLngBounds = new LatLngBounds.Builder().includes(latLngList).build();
            LatLngQuad quad = new LatLngQuad(latLngBounds.getNorthWest(),
                    latLngBounds.getNorthEast(),
                    latLngBounds.getSouthEast(),
                    latLngBounds.getSouthWest()
            );
            // 创建图片源文件
            ImageSource imageSource = new ImageSource(ID_IMAGE_SOURCE, quad, R.drawable.white);
            // 创建图片图层
            RasterLayer rasterLayer = new RasterLayer(ID_IMAGE_LAYER, ID_IMAGE_SOURCE);
            mMap.addSource(imageSource);
            mMap.addLayer(rasterLayer);
        }
    }

    /**
     * Redraws the circles with the radius stored by setLocationList, which may no longer match the
     * current zoom. The grey rings and the white band get transparent strokes, so only the red
     * outlines show.
     */
    public void drawExamCircle() {
        drawCircle(CENTER_POINT_1 + SOURCE, CENTER_POINT_1 + LAYER, mCenterLatLngLeft, radius, 0.4f, R.color.transparent, 1f, R.color.font_color_red, 1f);//左边圆
        drawCircle(CENTER_POINT_2 + SOURCE, CENTER_POINT_2 + LAYER, mCenterLatLngRight, radius, 0.4f, R.color.transparent, 1f, R.color.font_color_red, 1f);//右边圆
        drawCircle(CENTER_YELLOW_POINT_LEFT_1 + SOURCE, CENTER_YELLOW_POINT_LEFT_1 + LAYER, mCenterLatLngLeft, radius * mOuterYellowRadio, 0.4f, R.color.transparent, 1, R.color.transparent, 1);
        drawCircle(CENTER_YELLOW_POINT_LEFT_2 + SOURCE, CENTER_YELLOW_POINT_LEFT_2 + LAYER, mCenterLatLngLeft, radius * mInnerYellowRadio, 0.4f, R.color.transparent, 1, R.color.transparent, 1);
        drawCircle(CENTER_POINT_1 + SOURCE, CENTER_POINT_1_IN + LAYER, mCenterLatLngLeft, radius * mInRadio, 0.4f, R.color.transparent, (float) (radius * (mOutRadio - mInRadio)), R.color.transparent, 0.3f);
    }
}
