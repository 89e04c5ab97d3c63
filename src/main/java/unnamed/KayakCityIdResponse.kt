package unnamed

/**
 * The answer of Kayak's hotel autocomplete (KayakApiService.getCityId). Nothing in the app reads
 * its fields, so none are mapped.
 */
class KayakCityIdResponse
