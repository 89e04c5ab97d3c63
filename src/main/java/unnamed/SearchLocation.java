/*
 * Immutable search place holding a name, provider, address, place id and two coordinate pairs, any
 * of which may be null. The has methods test presence, treating an empty string like null. Builder
 * collects values before build creates the instance.
 */
package unnamed;

public class SearchLocation {
  /**
   * Parameter order differs from field order: name, provider, address and the start pair come
   * before placeId and the main pair, so positional calls must follow this order.
   */
  public SearchLocation(String name,
                               String provider,
                               String address,
                               Double startLatitude,
                               Double startLongitude,
                               String placeId,
                               Double latitude,
                               Double longitude) {
    this.name = name;
    this.provider = provider;
    this.address = address;
    this.startLatitude = startLatitude;
    this.startLongitude = startLongitude;
    this.placeId = placeId;
    this.latitude = latitude;
    this.longitude = longitude;
  }


  public final String name;
  public final Double latitude;
  public final Double longitude;
  public final String address;
  public final Double startLatitude;
  public final Double startLongitude;
  public final String provider;
  public final String placeId;

  public String getName() {
    return name;
  }

  public String getPlaceId() {
    return placeId;
  }

  public Double getLatitude() {
    return latitude;
  }

  public Double getLongitude() {
    return longitude;
  }

  public String getAddress() {
    return address;
  }

  public Double getStartLatitude() {
    return startLatitude;
  }

  public Double getStartLongitude() {
    return startLongitude;
  }

  public String getProvider() {
    return provider;
  }

  /**
   * Example: null or "" gives false, and any other id gives true.
   */
  public boolean hasPlaceId() {
    return placeId != null && !placeId.isEmpty();
  }

  /**
   * True only when both are set; one null coordinate counts as no position.
   */
  public boolean hasLatLng(){
    return latitude != null && longitude != null;
  }

  public boolean hasAddress(){
    return address != null && !address.isEmpty();
  }

  public boolean hasStartLatLng(){
    return startLatitude != null && startLongitude != null;
  }

  /**
   * Only name, the main coordinates and provider have setters; the other fields are public and
   * stay null unless assigned directly. provider starts at a fixed default string.
   */
  public static class Builder {
    public String name;
    public Double latitude;
    public Double longitude;
    public String address;
    public Double startLatitude;
    public Double startLongitude;
    public String provider = "lyft";
    public String placeId;

    public Builder() {
    }

    public Builder setName(String name) {
      this.name = name;

      return this;
    }

    public Builder setLatLng(Double latitude, Double longitude) {
      this.latitude = latitude;
      this.longitude = longitude;

      return this;
    }

    public Builder setProvider(String provider) {
      this.provider = provider;

      return this;
    }

    public SearchLocation build() {
      // Arguments follow the constructor's order, not the field order.
      return new SearchLocation(name, provider, address, startLatitude, startLongitude, placeId, latitude, longitude);
    }
  }
}
