package unnamed;

public abstract class ProtobufRuntime {

	/** Returns the built-in extension schema. */
	public static FieldReader getLiteSchema() {
		return liteSchema;
	}

	/** Returns the extension schema loaded by reflection, if it could be loaded. */
	public static FieldReader getFullSchema() {
		// Throws through throwIllegalState when the full runtime was not found at class load.
		FieldReader schema = fullSchema;
		if (schema != null) {
			return schema;
		} else {
			ErrorsKt.throwIllegalState("Protobuf runtime is not correctly loaded.");
			return null;
		}
	}

	public static final FieldReader liteSchema;
	public static final FieldReader fullSchema;

	static {
		liteSchema = new com.google.android.gms.internal.icing.a();
		FieldReader fullInstance = null;
		// Loaded by name so builds without the full runtime still initialise; any exception leaves
		// fullSchema null.
		try {
			fullInstance =
				(FieldReader) Class.forName("com.google.protobuf.ExtensionSchemaFull")
					.getDeclaredConstructor()
					.newInstance();
		} catch (Exception ignore) {
			// Full runtime is not found.
		}
		fullSchema = fullInstance;
	}
}
