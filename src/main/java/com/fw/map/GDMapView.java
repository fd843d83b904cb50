/*
 * Embeds a map fragment from the AMap Android SDK and adapts it to the app's MapView interface: it
 * draws app items as SDK markers and polylines, moves the camera from MapStatus values, and feeds
 * device location into the map's my-location layer. Every coordinate passes through the datum
 * field: when it is 1 the plain latitude/longitude of a GeoPoint2 are used, otherwise the Alt
 * pair, and reported points are tagged to match. setMapAndTileType picks the base layer and sets
 * datum. Calls that arrive before onActivityCreated only store their values, and onActivityCreated
 * replays them. itemCache and markerItemMap link app items to SDK objects in both directions, so
 * updates and clicks find the right item.
 */
package com.fw.map;

import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapFragment;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.Application;

import java.util.List;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class GDMapView
		extends BaseMapFragment
		implements
		AMapLocationListener,
		AMap.OnCameraChangeListener,
		AMap.OnInfoWindowClickListener,
		AMap.OnMarkerClickListener,
		LocationSource,
		MapView
{

	/**
	 * The application context from Application.getContext(), read when the fragment object is
	 * built; it is used for SDK setup, settings, resources and tile providers, so none of these
	 * need the fragment to be attached.
	 */
	Context context = Application.getContext();
	/**
	 * Null until onActivityCreated attaches the inner map fragment; most setters check it and only
	 * store their values while it is null.
	 */
	private AMap map;

	/**
	 * The latest MapItem for each item id (markers and circles alike); it is how addMarker and
	 * addCircle find the SDK object of an earlier call so they update or replace it.
	 */
	private ConcurrentMap<String, MapItem> itemCache;
	/**
	 * Reverse lookup from an SDK marker to the Marker2 last shown through it, used by the click
	 * callbacks; addMarker overwrites the entry each time it reuses a marker.
	 */
	private ConcurrentMap<Marker, Marker2> markerItemMap;

	private AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption;
	/**
	 * Set by activate and cleared by deactivate; onLocationChanged drops fixes while it is null.
	 */
	private LocationSource.OnLocationChangedListener locationChangedListener;
	/**
	 * Built once in activate and reset to null in onResume, so the next activate applies the style
	 * to the map again.
	 */
	private MyLocationStyle myLocationStyle;
	/**
	 * A globe-sized opaque polygon at z-index 1 that hides the built-in map under custom tile
	 * overlays; it is created lazily and only toggled afterwards.
	 */
	private Polygon maskPolygon;
	/**
	 * A rotating compass icon placed at the current fix, used only while compassEnabled is true.
	 */
	private Marker compassMarker;
	private boolean myLocationEnabled;
	private boolean compassEnabled;
	// the datum of the shown map, as a GeoPoint2 type (1 WGS-84, 2 GCJ-02)
	private int datum;

	/**
	 * Each tile overlay is created the first time its layer is chosen and is only shown or hidden
	 * after that; base layers sit at z-index 50 and label layers at 60.
	 */
	private TileOverlay googleStandardOverlay;
	private TileOverlay googleSatelliteOverlay;
	private TileOverlay tdtVectorOverlay;
	private TileOverlay tdtSatelliteOverlay;
	private TileOverlay tdtVectorMarkOverlay;
	private TileOverlay tdtSatelliteMarkOverlay;

	Handler handler = new MapViewHandler(this);

	/**
	 * The marker whose info window is kept open; camera changes and marker updates show the window
	 * again.
	 */
	private Marker selectedMarker;

	/**
	 * The camera state last requested by setMapStatus or read back from the map; getMapStatus
	 * fills in any missing parts.
	 */
	MapStatus mapStatus;
	/**
	 * Holds the pending delayed CameraIdleTask; each finished camera move replaces it.
	 */
	Timer cameraIdleTimer;

	private OnFMapLoadedListener mapLoadedListener;
	private OnPopClickListener popClickListener;
	private OnMyLocationListener myLocationListener;
	OnFMapStatusChangedListener statusChangedListener;

	/**
	 * MapsInitializer.initialize runs with the application context before any map exists; a
	 * RemoteException is only printed, and the object is still built.
	 */
	public GDMapView()
	{
		try
		{
			MapsInitializer.initialize( context );
		} catch ( RemoteException e )
		{
			e.printStackTrace();
		}

		itemCache = new ConcurrentHashMap<String, MapItem>();
		markerItemMap = new ConcurrentHashMap<Marker, Marker2>();
	}

	public static GDMapView newInstance()
	{
		return new GDMapView();
	}

	/**
	 * Stores the flag even without a map so onActivityCreated and onResume can apply it later;
	 * turning it on leads the map to call activate, which starts location updates.
	 */
	@Override
	public void setMyLocationEnabled( boolean enable )
	{
		myLocationEnabled = enable;
		if ( map != null )
			map.setMyLocationEnabled( myLocationEnabled );
	}

	/**
	 * Disabling removes the compass marker at once; enabling only takes effect at the next
	 * location fix, which creates the marker.
	 */
	@Override
	public void setCompassEnabled( boolean enable )
	{
		compassEnabled = enable;
		if ( !compassEnabled && compassMarker != null )
		{
			compassMarker.remove();
			compassMarker = null;
		}
	}

	@Override
	public void setOnFMapStatusChangedListener(
			OnFMapStatusChangedListener listener )
	{
		statusChangedListener = listener;
	}

	@Override
	public void setOnFMapLoadedListener( OnFMapLoadedListener listener )
	{
		mapLoadedListener = listener;
	}

	@Override
	public void setOnFMyLocationListener( OnMyLocationListener listener )
	{
		myLocationListener = listener;
	}

	@Override
	public void setOnPopClickListener( OnPopClickListener listener )
	{
		popClickListener = listener;
	}

	/**
	 * The status is stored even when there is no map; onActivityCreated applies it again once the
	 * map exists.
	 */
	@Override
	public void setMapStatus( MapStatus status )
	{
		if ( AppSettings.getInstance( context ).logEnabled )
			Log.i( "MapView", "GDMapView.setMapStatus:" + status.toString() );
		mapStatus = status;
		if ( map != null )
		{
			// The camera listener is detached during the move and attached again afterwards, so
			// camera callbacks raised by this programmatic move do not reach onCameraChange or
			// onCameraChangeFinish.
			map.setOnCameraChangeListener( null );
			// Priority: both corners fit the bounds with no padding; otherwise a center with zoom
			// > 0 sets both; a center alone keeps the zoom; a zoom alone keeps the current target.
			// For example, center set and zoom 0 only pans. A status with none of these leaves the
			// camera as it is.
			if ( status.getNorthEast() != null && status.getSouthWest() != null )
			{
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				builder.include( new LatLng( datum == 1
						? status.getNorthEast().getLatitude()
						: status.getNorthEast().getLatitudeAlt(),
						datum == 1
								? status.getNorthEast().getLongitude()
								: status.getNorthEast().getLongitudeAlt() ) );
				builder.include( new LatLng( datum == 1
						? status.getSouthWest().getLatitude()
						: status.getSouthWest().getLatitudeAlt(),
						datum == 1
								? status.getSouthWest().getLongitude()
								: status.getSouthWest().getLongitudeAlt() ) );

				map.moveCamera(
						CameraUpdateFactory.newLatLngBounds( builder.build(), 0 ) );
			} else if ( status.getCenter() != null && status.getZoom() > 0 )
				map.moveCamera( CameraUpdateFactory.newLatLngZoom(
						new LatLng( datum == 1
								? status.getCenter().getLatitude()
								: status.getCenter().getLatitudeAlt(), datum == 1
										? status.getCenter().getLongitude()
										: status.getCenter().getLongitudeAlt() ),
						status.getZoom() ) );
			else if ( status.getCenter() != null )
				map.moveCamera(
						CameraUpdateFactory.newLatLng(
								new LatLng( datum == 1
										? status.getCenter().getLatitude()
										: status.getCenter().getLatitudeAlt(),
										datum == 1
												? status.getCenter().getLongitude()
												: status.getCenter().getLongitudeAlt() ) ) );
			else if ( status.getZoom() > 0 )
				map.moveCamera( CameraUpdateFactory.newLatLngZoom( map.getCameraPosition().target, status.getZoom() ) );

			map.setOnCameraChangeListener( this );
		}
	}

	/**
	 * type 3 uses the SDK's own map layers, type 4 uses the tile overlays held in the google*
	 * fields and type 5 the tdt* overlays. tileType 1 picks the standard/vector layer and 2 the
	 * satellite layer. Types 3 and 4 set datum to 2 and type 5 to 1. Any other type or tileType
	 * changes nothing, and with no map even datum is left as it was.
	 */
	@Override
	public void setMapAndTileType( int type, int tileType )
	{
		if ( map != null )
		{
			// The SDK layers are used, so the mask and every overlay are hidden and buildings and
			// map text are turned back on.
			if ( type == 3 )
			{
				datum = 2;
				if ( tileType == 2 )
				{
					if ( maskPolygon != null )
						maskPolygon.setVisible( false );
					if ( googleStandardOverlay != null )
						googleStandardOverlay.setVisible( false );
					if ( googleSatelliteOverlay != null )
						googleSatelliteOverlay.setVisible( false );
					if ( tdtVectorOverlay != null )
						tdtVectorOverlay.setVisible( false );
					if ( tdtSatelliteOverlay != null )
						tdtSatelliteOverlay.setVisible( false );
					if ( tdtVectorMarkOverlay != null )
						tdtVectorMarkOverlay.setVisible( false );
					if ( tdtSatelliteMarkOverlay != null )
						tdtSatelliteMarkOverlay.setVisible( false );
					map.showBuildings( true );
					map.showIndoorMap( false );
					map.showMapText( true );
					map.getUiSettings().setLogoBottomMargin( 0 );
					map.setMapType( AMap.MAP_TYPE_SATELLITE );
				} else if ( tileType == 1 )
				{
					if ( maskPolygon != null )
						maskPolygon.setVisible( false );
					if ( googleStandardOverlay != null )
						googleStandardOverlay.setVisible( false );
					if ( googleSatelliteOverlay != null )
						googleSatelliteOverlay.setVisible( false );
					if ( tdtVectorOverlay != null )
						tdtVectorOverlay.setVisible( false );
					if ( tdtSatelliteOverlay != null )
						tdtSatelliteOverlay.setVisible( false );
					if ( tdtVectorMarkOverlay != null )
						tdtVectorMarkOverlay.setVisible( false );
					if ( tdtSatelliteMarkOverlay != null )
						tdtSatelliteMarkOverlay.setVisible( false );
					map.getUiSettings().setLogoBottomMargin( 0 );
					map.showBuildings( true );
					map.showIndoorMap( false );
					map.showMapText( true );
					map.setMapType( AMap.MAP_TYPE_NORMAL );
				}
			} else if ( type == 4 )
			{
				datum = 2;
				// Its four corners span -90..90 latitude and -180..180 longitude, with the last
				// argument false, so the polygon covers the whole world behind the tile overlays.
				if ( maskPolygon == null )
				{
					PolygonOptions options = new PolygonOptions().zIndex( 1 )
							.visible( false )
							.fillColor( 0xfffbf8f3 )
							.strokeWidth( 0 )
							.add( new LatLng( -90, -180, false ) )
							.add( new LatLng( -90, 180, false ) )
							.add( new LatLng( 90, 180, false ) )
							.add( new LatLng( 90, -180, false ) );
					maskPolygon = map.addPolygon( options );
				}
				maskPolygon.setVisible( true );

				if ( tileType == 1 )
				{
					if ( tdtVectorOverlay != null )
						tdtVectorOverlay.setVisible( false );
					if ( tdtSatelliteOverlay != null )
						tdtSatelliteOverlay.setVisible( false );
					if ( tdtVectorMarkOverlay != null )
						tdtVectorMarkOverlay.setVisible( false );
					if ( tdtSatelliteMarkOverlay != null )
						tdtSatelliteMarkOverlay.setVisible( false );
					if ( googleSatelliteOverlay != null )
						googleSatelliteOverlay.setVisible( false );

					// An overlay that already exists is only made visible; the built-in layer
					// settings below are applied only when the overlay is first created.
					if ( googleStandardOverlay != null )
					{
						googleStandardOverlay.setVisible( true );
					} else
					{
						// The negative logo margin, hidden buildings and text, and setMapType(4)
						// are applied together with the first overlay, so only the tiles and the
						// mask show.
						map.getUiSettings().setLogoBottomMargin( -50 );
						map.showBuildings( false );
						map.showIndoorMap( false );
						map.showMapText( false );
						map.setMapType( 4 );

						TileOverlayOptions options = new TileOverlayOptions();
						options.zIndex( 50 );
						options.tileProvider( new MapTileProvider( context,
								"googlestandard", googleStandardUrl, 4 ) );
						googleStandardOverlay = map.addTileOverlay( options );
					}
				} else if ( tileType == 2 )
				{
					if ( tdtVectorOverlay != null )
						tdtVectorOverlay.setVisible( false );
					if ( tdtSatelliteOverlay != null )
						tdtSatelliteOverlay.setVisible( false );
					if ( tdtVectorMarkOverlay != null )
						tdtVectorMarkOverlay.setVisible( false );
					if ( tdtSatelliteMarkOverlay != null )
						tdtSatelliteMarkOverlay.setVisible( false );
					if ( googleStandardOverlay != null )
						googleStandardOverlay.setVisible( false );

					if ( googleSatelliteOverlay != null )
					{
						googleSatelliteOverlay.setVisible( true );
					} else
					{
						map.getUiSettings().setLogoBottomMargin( -50 );
						map.showBuildings( false );
						map.showIndoorMap( false );
						map.showMapText( false );
						map.setMapType( 4 );

						TileOverlayOptions options = new TileOverlayOptions();
						options.zIndex( 50 );
						options.tileProvider( new MapTileProvider( context,
								"googlesatelite", googleSatelliteUrl, 4 ) );
						googleSatelliteOverlay = map.addTileOverlay( options );
					}
				}
			} else if ( type == 5 )
			{
				datum = 1;
				if ( maskPolygon == null )
				{
					PolygonOptions options = new PolygonOptions().zIndex( 1 )
							.visible( false )
							.fillColor( 0xfffbf8f3 )
							.strokeWidth( 0 )
							.add( new LatLng( -90, -180, false ) )
							.add( new LatLng( -90, 180, false ) )
							.add( new LatLng( 90, 180, false ) )
							.add( new LatLng( 90, -180, false ) );
					maskPolygon = map.addPolygon( options );
				}
				maskPolygon.setVisible( true );

				if ( tileType == 1 )
				{
					if ( googleStandardOverlay != null )
						googleStandardOverlay.setVisible( false );
					if ( googleSatelliteOverlay != null )
						googleSatelliteOverlay.setVisible( false );
					if ( tdtVectorOverlay != null )
						tdtVectorOverlay.setVisible( true );
					if ( tdtVectorMarkOverlay != null )
						tdtVectorMarkOverlay.setVisible( true );
					if ( tdtSatelliteOverlay != null )
						tdtSatelliteOverlay.setVisible( false );
					if ( tdtSatelliteMarkOverlay != null )
						tdtSatelliteMarkOverlay.setVisible( false );

					// Both the base and the label overlay are rebuilt if either is missing; when
					// one already existed, the new one replaces the field's reference.
					if ( tdtVectorOverlay == null || tdtVectorMarkOverlay == null )
					{
						map.getUiSettings().setLogoBottomMargin( -50 );
						map.showBuildings( false );
						map.showIndoorMap( false );
						map.showMapText( false );
						map.setMapType( 4 );

						TileOverlayOptions options = new TileOverlayOptions();
						options.zIndex( 50 );
						options.tileProvider( new MapTileProvider( context,
								"tdtstandardbase", "http://t{$s}.tianditu.gov.cn/DataServer?T=vec_w&x=%d&y=%d&l=%d", 8 ) );
						tdtVectorOverlay = map.addTileOverlay( options );

						TileOverlayOptions markOptions = new TileOverlayOptions();
						markOptions.zIndex( 60 );
						markOptions.tileProvider( new MapTileProvider( context,
								"tdtstandardmark", "http://t{$s}.tianditu.gov.cn/DataServer?T=cva_w&x=%d&y=%d&l=%d", 8 ) );
						tdtVectorMarkOverlay = map.addTileOverlay( markOptions );
					}
				} else if ( tileType == 2 )
				{
					if ( googleStandardOverlay != null )
						googleStandardOverlay.setVisible( false );
					if ( googleSatelliteOverlay != null )
						googleSatelliteOverlay.setVisible( false );
					if ( tdtVectorOverlay != null )
						tdtVectorOverlay.setVisible( false );
					if ( tdtVectorMarkOverlay != null )
						tdtVectorMarkOverlay.setVisible( false );
					if ( tdtSatelliteOverlay != null )
						tdtSatelliteOverlay.setVisible( true );
					if ( tdtSatelliteMarkOverlay != null )
						tdtSatelliteMarkOverlay.setVisible( true );

					if ( tdtSatelliteOverlay == null || tdtSatelliteMarkOverlay == null )
					{
						map.getUiSettings().setLogoBottomMargin( -50 );
						map.showBuildings( false );
						map.showIndoorMap( false );
						map.showMapText( false );
						map.setMapType( 4 );

						TileOverlayOptions options = new TileOverlayOptions();
						options.zIndex( 50 );
						options.tileProvider( new MapTileProvider( context,
								"tdtsatelitebase", "http://t{$s}.tianditu.gov.cn/DataServer?T=img_w&x=%d&y=%d&l=%d", 8 ) );
						tdtSatelliteOverlay = map.addTileOverlay( options );

						TileOverlayOptions markOptions = new TileOverlayOptions();
						markOptions.zIndex( 60 );
						markOptions.tileProvider( new MapTileProvider( context,
								"tdtsatelitemark", "http://t{$s}.tianditu.gov.cn/DataServer?T=cia_w&x=%d&y=%d&l=%d", 8 ) );
						tdtSatelliteMarkOverlay = map.addTileOverlay( markOptions );
					}
				}
			}
		}
	}

	/**
	 * Clamps into the map's range before moving, so with a maximum of 19 a request for 21 becomes
	 * 19; nothing moves and mapStatus stays as it was if the clamped zoom equals the current one.
	 * A map must exist.
	 */
	@Override
	public void setZoom( float zoom )
	{
		if ( zoom > map.getMaxZoomLevel() )
			zoom = map.getMaxZoomLevel();
		else if ( zoom < map.getMinZoomLevel() )
			zoom = map.getMinZoomLevel();
		if ( zoom != map.getCameraPosition().zoom )
		{
			map.moveCamera( CameraUpdateFactory.newLatLngZoom( map.getCameraPosition().target, zoom ) );
			// Only the zoom of the stored status changes here; center and bounds are updated by
			// onCameraChangeFinish.
			mapStatus.setZoom( zoom );
		}
	}

	@Override
	public MapStatus getMapStatus()
	{
		// Reads the camera only when the stored status lacks a center or a corner; a complete
		// stored status is returned as it is, even if the camera has moved since. With no map the
		// stored value, possibly null, is returned.
		if ( map != null && ( mapStatus == null || mapStatus.getCenter() == null
				|| mapStatus.getNorthEast() == null
				|| mapStatus.getSouthWest() == null ) )
		{
			// Points are tagged 1 when datum is 1 and 2 otherwise, which matches the coordinates
			// the map is showing.
			GeoPoint2 northEast = new GeoPoint2( datum == 1
					? 1 : 2, map.getProjection()
							.getVisibleRegion().latLngBounds.northeast.latitude,
					map.getProjection().getVisibleRegion().latLngBounds.northeast.longitude );
			GeoPoint2 southWest = new GeoPoint2( datum == 1
					? 1 : 2, map.getProjection()
							.getVisibleRegion().latLngBounds.southwest.latitude,
					map.getProjection().getVisibleRegion().latLngBounds.southwest.longitude );
			GeoPoint2 center = new GeoPoint2( datum == 1
					? 1 : 2, map.getCameraPosition().target.latitude, map.getCameraPosition().target.longitude );

			if ( mapStatus == null )
				mapStatus = new MapStatus();
			mapStatus.setZoom( map.getCameraPosition().zoom );
			mapStatus.setCenter( center );
			mapStatus.setNorthEast( northEast );
			mapStatus.setSouthWest( southWest );
		}

		return mapStatus;
	}

	@Override
	public float getMaxZoom()
	{
		return map.getMaxZoomLevel();
	}

	@Override
	public float getMinZoom()
	{
		return map.getMinZoomLevel();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if ( locationClient != null )
			locationClient.onDestroy();
	}

	/**
	 * Location updates stop while paused: the my-location layer is switched off and deactivate
	 * destroys the location client.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		if ( map != null )
			map.setMyLocationEnabled( false );
		deactivate();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Clearing the style makes the next activate build it and set it on the map again.
		myLocationStyle = null;
		if ( map != null )
			map.setMyLocationEnabled( myLocationEnabled );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState )
	{
		return inflater.inflate( R.layout.fmapview_gaode, container, false );
	}

	/**
	 * Builds the map inside this fragment's own container, then replays the state stored before
	 * the map existed, and notifies mapLoadedListener last, so the listener sees a map that is
	 * fully set up.
	 */
	@Override
	public void onActivityCreated( Bundle savedInstanceState )
	{
		super.onActivityCreated( savedInstanceState );

		MapFragment mapFragment = new MapFragment();
		// a child transaction run now, so that the map fragment is attached before getMap()
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.replace( R.id.gdMapView, mapFragment );
		// commitNow attaches the inner MapFragment at once, so getMap below returns its map and
		// not null.
		transaction.commitNow();

		map = mapFragment.getMap();
		map.setInfoWindowAdapter( new PopInfoWindowAdapter() );

		map.setOnCameraChangeListener( this );
		map.getUiSettings().setMyLocationButtonEnabled( false );
		map.getUiSettings().setZoomControlsEnabled( false );
		map.getUiSettings().setScaleControlsEnabled( true );

		map.setOnMarkerClickListener( this );
		map.setOnInfoWindowClickListener( this );
		map.setLocationSource( this );
		map.setMapTextZIndex( 3 );

		// Applies the values stored by setMyLocationEnabled and setMapStatus before the map
		// existed.
		setMyLocationEnabled( myLocationEnabled );
		if ( mapStatus != null )
			setMapStatus( mapStatus );

		if ( mapLoadedListener != null )
			mapLoadedListener.onMapLoaded();
	}

	/**
	 * Called during camera moves. The built-in compass shows only while the map is rotated
	 * (bearing not 0), and the app's compass marker turns with the bearing.
	 */
	@Override
	public void onCameraChange( CameraPosition position )
	{
		if ( position.bearing != 0 )
			map.getUiSettings().setCompassEnabled( true );
		else
			map.getUiSettings().setCompassEnabled( false );

		if ( compassMarker != null )
			compassMarker.setRotateAngle( position.bearing );
		// Reopened on each change so the selected marker's info window stays visible while the
		// camera moves.
		if ( selectedMarker != null )
			selectedMarker.showInfoWindow();
	}

	/**
	 * Copies the final camera into mapStatus, then waits 100 ms. Each finish cancels the previous
	 * Timer, so in a quick series of moves only the last one's CameraIdleTask runs.
	 */
	@Override
	public void onCameraChangeFinish( CameraPosition position )
	{
		GeoPoint2 northEast = new GeoPoint2( datum == 1 ? 1 : 2,
				map.getProjection().getVisibleRegion().latLngBounds.northeast.latitude,
				map.getProjection().getVisibleRegion().latLngBounds.northeast.longitude );
		GeoPoint2 southWest = new GeoPoint2( datum == 1 ? 1 : 2,
				map.getProjection().getVisibleRegion().latLngBounds.southwest.latitude,
				map.getProjection().getVisibleRegion().latLngBounds.southwest.longitude );
		GeoPoint2 center = new GeoPoint2( datum == 1 ? 1 : 2,
				position.target.latitude, position.target.longitude );

		mapStatus.setZoom( position.zoom );
		mapStatus.setCenter( center );
		mapStatus.setNorthEast( northEast );
		mapStatus.setSouthWest( southWest );

		if ( cameraIdleTimer != null )
			cameraIdleTimer.cancel();
		cameraIdleTimer = new Timer();

		cameraIdleTimer.schedule( new CameraIdleTask( this ), 100 );
	}

	/**
	 * Updates the marker in place when the id was drawn before, otherwise creates one. An icon is
	 * rebuilt only when the resource id differs from the one last shown, and a label item keeps
	 * the view it was first inflated with. Does nothing without a map.
	 */
	@Override
	public void addMarker( final Marker2 item )
	{
		if ( map != null )
		{

			Marker2 old = ( Marker2 ) itemCache.get( item.getId() );
			if ( old != null && old.getMapObject() != null )
			{
				final Marker marker = ( Marker ) old.getMapObject();

				if ( item.getType() == MapItem.TYPE_ICON_CENTER || item.getType() == MapItem.TYPE_ICON_BOTTOM )
				{
					if ( item.getIcon() != old.getShownIcon() )
						marker.setIcon(
								BitmapDescriptorFactory.fromBitmap(
										drawableToBitmap(
												getResources().getDrawable(
														item.getIcon() ) ) ) );
				} else if ( item.getType() == MapItem.TYPE_ICON_LABEL )
				{
					if ( item.getIcon() != old.getShownIcon() )
					{
						View markerView = old.getView();
						ImageView iconView = ( ImageView ) markerView.findViewById( R.id.imageView_map_item );
						iconView.setImageResource( item.getIcon() );
						marker.setIcon( BitmapDescriptorFactory.fromView( markerView ) );
					}

					// The new item takes over the inflated view so that later updates can change
					// its icon again.
					item.setView( old.getView() );
				}

				// An empty or null snippet leaves the old title, so an existing info window text
				// can't be cleared this way.
				if ( item.getSnippet() != null && item.getSnippet().length() > 0 )
					marker.setTitle( item.getSnippet() );
				marker.setPosition( new LatLng(
						datum == 1
								? item.getPosition().getLatitude()
								: item.getPosition().getLatitudeAlt(),
						datum == 1
								? item.getPosition().getLongitude()
								: item.getPosition().getLongitudeAlt() ) );
				item.setMapObject( marker );
				// The reused SDK marker now maps to the new item object, replacing the old one for
				// click lookups.
				markerItemMap.put( marker, item );
			} else
			{
				MarkerOptions options = new MarkerOptions();
				options.position( new LatLng(
						datum == 1
								? item.getPosition().getLatitude()
								: item.getPosition().getLatitudeAlt(),
						datum == 1
								? item.getPosition().getLongitude()
								: item.getPosition().getLongitudeAlt() ) );

				// TYPE_ICON_CENTER anchors the icon at its middle and TYPE_ICON_BOTTOM at its
				// bottom-middle, so the point lies under the bottom edge.
				if ( item.getType() == MapItem.TYPE_ICON_CENTER )
					options.icon(
							BitmapDescriptorFactory.fromBitmap(
									drawableToBitmap(
											getResources().getDrawable(
													item.getIcon() ) ) ) )
							.anchor(
									0.5f,
									0.5f );
				else if ( item.getType() == MapItem.TYPE_ICON_BOTTOM )
					options.icon(
							BitmapDescriptorFactory.fromBitmap(
									drawableToBitmap(
											getResources().getDrawable(
													item.getIcon() ) ) ) )
							.anchor(
									0.5f,
									1 );
				else if ( item.getType() == MapItem.TYPE_ICON_LABEL )
				{
					// The label view is inflated with no parent; its icon and title are set and
					// then turned into the marker bitmap.
					View markerView = LayoutInflater.from( getActivity() ).inflate( R.layout.fmapview_google_marker,
							null );
					TextView nameView = ( TextView ) markerView.findViewById( R.id.textView_map_item );
					ImageView iconView = ( ImageView ) markerView.findViewById( R.id.imageView_map_item );
					Drawable drawable = context.getResources().getDrawable( item.getIcon() );
					iconView.setImageDrawable( drawable );
					nameView.setText( item.getTitle() );

					item.setView( markerView );
					// The x anchor puts the point under the icon's center and not the center of
					// the whole label: with a 40 px icon in a 160 px view it is 20 / 160 = 0.125.
					options.icon( BitmapDescriptorFactory.fromView( markerView ) )
							.anchor(
									( float ) ( ( float ) drawable.getIntrinsicWidth() / 2.0
											/ ( float ) markerView.getWidth() ),
									0.5f );

					// Moves the info window over the icon: 40 / 2 - 160 / 2 = -60 px for the
					// example above.
					options.setInfoWindowOffset( drawable.getIntrinsicWidth() / 2 - markerView.getWidth() / 2, 0 );
				}

				if ( item.getSnippet() != null && item.getSnippet().length() > 0 )
					options.title( item.getSnippet() );
				// Markers sit above circles (100), the compass (80), tiles (50, 60) and the mask
				// (1).
				options.zIndex( 200 );

				Marker marker = map.addMarker( options );
				markerItemMap.put( marker, item );
				item.setMapObject( marker );
			}

			// Recording the shown icon lets the next call skip rebuilding the bitmap when it is
			// unchanged.
			item.setShownIcon( item.getIcon() );
			itemCache.put( item.getId(), item );

			// If the updated marker is the selected one, its info window is shown again so it
			// reflects the new title.
			if ( selectedMarker == item.getMapObject() )
				setSelectedMarker( item );
		}
	}

	/**
	 * A circle is drawn as a polyline through its given points; an earlier polyline for the same
	 * id is removed first. The circle is cached even with no map, but then it has no map object.
	 */
	@Override
	public void addCircle( Circle circle )
	{
		if ( map != null )
		{
			Circle old = ( Circle ) itemCache.get( circle.getId() );
			if ( old != null && old.getMapObject() != null )
			{
				Polyline polyline = ( Polyline ) old.getMapObject();
				polyline.remove();
			}

			PolylineOptions options = new PolylineOptions();
			for ( int i = 0; i < circle.getPoints().size(); i++ )
				options.add(
						new LatLng(
								datum == 1
										? circle.getPoints().get( i ).getLatitude()
										: circle.getPoints().get( i ).getLatitudeAlt(),
								datum == 1
										? circle.getPoints().get( i ).getLongitude()
										: circle.getPoints().get( i ).getLongitudeAlt() ) );
			options.color( circle.getColor() );
			options.width( circle.getWidth() );
			options.zIndex( 100 );

			circle.setMapObject( map.addPolyline( options ) );
		}
		itemCache.put( circle.getId(), circle );
	}

	/**
	 * Drops the cache entry first, then removes the polyline if one was drawn; an unknown id does
	 * nothing.
	 */
	@Override
	public void removeCircle( Circle circle )
	{
		MapItem item = itemCache.get( circle.getId() );
		if ( item != null )
		{
			itemCache.remove( circle.getId() );
			if ( item.getMapObject() != null )
			{
				Polyline polyline = ( Polyline ) item.getMapObject();
				polyline.remove();
			}
		}
	}

	/**
	 * map.clear removes what the SDK holds on the map, and both lookup maps are emptied so later
	 * addMarker calls create new markers.
	 */
	@Override
	public void clearOverlays()
	{
		if ( map != null )
			map.clear();
		itemCache.clear();
		markerItemMap.clear();
	}

	/**
	 * Only moves the camera to fit the points with 100 px padding and adds no line to the map.
	 * Fewer than 2 points, or no map, leaves the camera as it is.
	 */
	@Override
	public void drawPolyline( List<GeoPoint2> points )
	{
		if ( map != null && points.size() >= 2 )
		{
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for ( int i = 0; i < points.size(); i++ )
				builder.include( new LatLng(
						datum == 1
								? points.get( i ).getLatitude()
								: points.get( i ).getLatitudeAlt(),
						datum == 1
								? points.get( i ).getLongitude()
								: points.get( i ).getLongitudeAlt() ) );
			map.moveCamera( CameraUpdateFactory.newLatLngBounds( builder.build(), 100 ) );
		}
	}

	/**
	 * LocationSource entry point called by the map. A location client is started only if none is
	 * running, so repeated calls only swap the listener. The style asks for 2000 ms updates and a
	 * rotating icon that does not recenter the map.
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		locationChangedListener = listener;
		if (locationClient == null) {
			if (myLocationStyle == null) {
				myLocationStyle = new MyLocationStyle();
				myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
				myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_gps_direction));
				myLocationStyle.interval(2000);
				myLocationStyle.showMyLocation(true);
				map.setMyLocationStyle(myLocationStyle);
			}

			locationClient = new AMapLocationClient(context);
			locationOption = new AMapLocationClientOption();

			locationClient.setLocationListener(this);

			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			locationClient.setLocationOption(locationOption);
			locationClient.startLocation();

		}
	}

	/**
	 * Stops and destroys the client and drops the listener; activate will build a new client next
	 * time.
	 */
	@Override
	public void deactivate() {
		locationChangedListener = null;
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		locationClient = null;
	}

	/**
	 * Only error code 0 with an active listener is used; other fixes are ignored.
	 */
	@Override
	public void onLocationChanged( AMapLocation aLocation )
	{
		if ( locationChangedListener != null && aLocation != null )
		{
			if ( aLocation != null && aLocation.getErrorCode() == 0 )
			{
				// With datum 1 the fix is wrapped as a type-2 GeoPoint2 and replaced by its
				// getLatitude/getLongitude pair, the same coordinates other methods use when datum
				// is 1.
				if ( datum == 1 )
				{
					GeoPoint2 point = new GeoPoint2( 2,
							aLocation.getLatitude(), aLocation.getLongitude() );
					aLocation.setLatitude( point.getLatitude() );
					aLocation.setLongitude( point.getLongitude() );
				}
				locationChangedListener.onLocationChanged( aLocation );

				// The compass marker is created at the first fix after compassEnabled is set, then
				// moved to each later fix and kept at the camera bearing.
				if ( compassEnabled )
					if ( compassMarker == null )
					{
						MarkerOptions options = new MarkerOptions();
						options.position(
								new LatLng( aLocation.getLatitude(), aLocation.getLongitude() ) );

						options.icon( BitmapDescriptorFactory.fromBitmap( drawableToBitmap( getResources().getDrawable(
								R.drawable.map_compass ) ) ) )
								.anchor(
										0.5f,
										0.5f );
						options.zIndex( 80 );
						options.rotateAngle( map.getCameraPosition().bearing );

						compassMarker = map.addMarker( options );
					} else
					{
						compassMarker.setPosition(
								new LatLng( aLocation.getLatitude(), aLocation.getLongitude() ) );
						compassMarker.setRotateAngle( map.getCameraPosition().bearing );
					}

				// The point is tagged to match datum, as in getMapStatus.
				if ( myLocationListener != null )
				{
					GeoPoint2 point = new GeoPoint2(
							datum == 1
									? 1
									: 2,
							aLocation.getLatitude(),
							aLocation.getLongitude() );
					myLocationListener.onMyLocationChanged( point );
				}
			}
		}
	}

	/**
	 * Only items whose cached map object is exactly a Marker are selected; circles and unknown ids
	 * are ignored. Any other open window is closed first.
	 */
	@Override
	public void setSelectedMarker( Marker2 item )
	{
		MapItem old = itemCache.get( item.getId() );
		if ( old != null && old.getMapObject() != null && old.getMapObject().getClass() == Marker.class )
		{
			Marker marker = ( Marker ) old.getMapObject();
			if ( selectedMarker != null && selectedMarker != marker )
				selectedMarker.hideInfoWindow();

			selectedMarker = marker;
			selectedMarker.showInfoWindow();
		}
	}

	@Override
	public void clearSelectedMarker()
	{
		if ( selectedMarker != null )
			selectedMarker.hideInfoWindow();
		selectedMarker = null;
	}

	/**
	 * Renders the drawable at its intrinsic size; ARGB_8888 keeps transparency and RGB_565 is used
	 * for opaque ones. Bitmap.createBitmap throws if either size is 0 or less, as it is for
	 * drawables with no intrinsic size.
	 */
	static Bitmap drawableToBitmap( Drawable drawable )
	{
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap( w, h, drawable.getOpacity() != PixelFormat.OPAQUE
				? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565 );
		Canvas canvas = new Canvas( bitmap );
		drawable.setBounds( 0, 0, w, h );
		drawable.draw( canvas );
		return bitmap;
	}

	/**
	 * The item's own listener is called; returning false lets the map go on with its default click
	 * handling.
	 */
	@Override
	public boolean onMarkerClick( Marker marker )
	{
		Marker2 item = markerItemMap.get( marker );
		if ( item != null && item.clickListener != null )
			item.clickListener.onMarkerClick( item );
		return false;
	}

	/**
	 * Closes the clicked window and clears the selection before reporting; the item passed on is
	 * null when the marker has no markerItemMap entry.
	 */
	@Override
	public void onInfoWindowClick( Marker marker )
	{
		marker.hideInfoWindow();
		if ( selectedMarker != null )
			selectedMarker.hideInfoWindow();
		selectedMarker = null;

		if ( popClickListener != null )
			popClickListener.onPopClick( markerItemMap.get( marker ) );
	}

	/**
	 * One inflated view is shared by all markers and filled anew on each call.
	 */
	class PopInfoWindowAdapter
			implements
			AMap.InfoWindowAdapter
	{
		private final View infoView;

		PopInfoWindowAdapter()
		{
			infoView = LayoutInflater.from( getActivity() ).inflate( R.layout.fmapview_pop_view, null );
		}

		// 自定义infoWindow窗口
		@Override
		public View getInfoWindow( Marker marker )
		{
			// Markers whose title is null or empty get null here; getInfoContents returns null as
			// well.
			if ( marker.getTitle() != null && marker.getTitle().length() > 0 )
			{
				render( marker, infoView );
				return infoView;
			}
			return null;
		}

		@Override
		public View getInfoContents( Marker marker )
		{
			return null;
		}

		private void render( Marker marker, View view )
		{
			TextView cacheTxt = ( TextView ) view.findViewById( R.id.textcache );
			cacheTxt.setText( marker.getTitle() );
		}
	}
}
