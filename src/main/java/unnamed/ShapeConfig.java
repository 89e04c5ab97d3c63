/*
 * Immutable description of a star or polygon shape. It holds a name, a type, a stroke geometry,
 * six paint regions, and filled and closed flags. createRenderer passes this config, the draw
 * context and the layer to a new ShapeRenderer; the layout context is not passed on. The getters
 * return the fields unchanged.
 */
package unnamed;

public class ShapeConfig implements ShapeFactory {
   public final boolean closed;
   public final boolean filled;
   public final ImageRegion fillPaint;
   public final ImageRegion glowPaint;
   public final ImageRegion innerPaint;
   public final ImageRegion outlinePaint;
   public final ImageRegion dotPaint;
   public final ImageRegion edgePaint;
   public final String name;
   public final ShapeGeometry strokeStyle;
   public final ShapeConfig.ShapeType type;

   /**
    * The parameter order differs from the field order: fillPaint comes third and strokeStyle
    * fourth. Callers must match this order, because most arguments share the type ImageRegion, so
    * a swap still compiles.
    */
   public ShapeConfig(String name, ShapeConfig.ShapeType type, ImageRegion fillPaint, ShapeGeometry strokeStyle, ImageRegion outlinePaint, ImageRegion innerPaint, ImageRegion dotPaint, ImageRegion edgePaint, ImageRegion glowPaint, boolean filled, boolean closed) {
      this.name = name;
      this.type = type;
      this.fillPaint = fillPaint;
      this.strokeStyle = strokeStyle;
      this.outlinePaint = outlinePaint;
      this.innerPaint = innerPaint;
      this.dotPaint = dotPaint;
      this.edgePaint = edgePaint;
      this.glowPaint = glowPaint;
      this.filled = filled;
      this.closed = closed;
   }

   @Override
   public NamedListUpdater createRenderer(DrawContext drawContext, LayoutContext layoutContext, BaseLayer layer) {
      return new ShapeRenderer(drawContext, layer, this);
   }

   public ImageRegion getDotPaint() {
      return this.dotPaint;
   }

   public ImageRegion getEdgePaint() {
      return this.edgePaint;
   }

   public ImageRegion getFillPaint() {
      return this.fillPaint;
   }

   public ImageRegion getGlowPaint() {
      return this.glowPaint;
   }

   public ImageRegion getInnerPaint() {
      return this.innerPaint;
   }

   public String getName() {
      return this.name;
   }

   public ImageRegion getOutlinePaint() {
      return this.outlinePaint;
   }

   public ShapeGeometry getStrokeStyle() {
      return this.strokeStyle;
   }

   public ShapeConfig.ShapeType getType() {
      return this.type;
   }

   public boolean isClosed() {
      return this.closed;
   }

   public boolean isFilled() {
      return this.filled;
   }

   /**
    * The codes 1 and 2 are the only values forValue matches.
    */
   public static enum ShapeType {
      STAR(1),
      POLYGON(2);

      private final int value;

      private ShapeType(int value) {
         this.value = value;
      }

      /**
       * A linear scan over all constants. For example, 2 gives POLYGON, while 0 or 3 give null, so
       * callers must handle null.
       */
      public static ShapeConfig.ShapeType forValue(int value) {
         ShapeConfig.ShapeType[] types = values();
         int count = types.length;

         for(int index = 0; index < count; ++index) {
            ShapeConfig.ShapeType type = types[index];
            if (type.value == value) {
               return type;
            }
         }

         return null;
      }
   }
}
