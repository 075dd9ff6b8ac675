/*
 * Wraps one WebConnector reference in a final field and nothing else.
 */
package com.pelverix.android.account;

final class ConnectorHolder {
	final WebConnector connector;

	 ConnectorHolder(WebConnector connector) {
		this.connector = connector;
	}
}
