package stubs.carrier;

import org.junit.rules.ExternalResource;

/**
 * Starts the carrier backend stand-in (CarrierServer) once per JVM and puts back its seeded state
 * for each test class of the carrier app:
 * {@code @ClassRule public static final CarrierBackend BACKEND = new CarrierBackend();}
 */
public class CarrierBackend extends ExternalResource {

	@Override
	protected void before() throws Throwable {
		CarrierServer.start();
		CarrierServer.reset();
	}

	/** The SMS code the backend last sent to a number (its SMS gateway's outbox). */
	public String smsCode(String phone) throws Exception {
		return CarrierServer.smsCode(phone);
	}

	/** The complaints and appointments the backend holds, newest first, as JSON text. */
	public String complaints() throws Exception {
		return CarrierServer.complaints();
	}
}
