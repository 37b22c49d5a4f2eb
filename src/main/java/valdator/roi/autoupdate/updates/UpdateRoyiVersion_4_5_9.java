/*
 * Rebuilds the CRYPTKEYS and CRYPTKEYCLASSES tables under a new schema while keeping their rows.
 * For each table in turn it reads every row into memory, drops the table, creates it again and
 * inserts the saved rows. The first table's key columns become BLOBs, and both tables get binary
 * IDENT columns and a latin1 character set. One statement variable is reused for every step and
 * set to null after each close, so the finally block only closes a statement that a failure left
 * open. The two private beans carry rows between the read and the reinsert.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class UpdateRoyiVersion_4_5_9 implements UpdateModuleInterface {

	/**
	 * Gets its connection from dbTools and neither commits nor closes it here; deployPath is not
	 * read.
	 */
	public void runUpdate(DatabaseTools dbTools, String deployPath) throws Exception {

		Connection conn = null;
		PreparedStatement pStmt = null;

		try {
			conn = dbTools.getConnection();

			pStmt = conn.prepareStatement("SELECT IDENT, PRIVATEKEY, PUBLICKEY FROM CRYPTKEYS");
			// Raw list of CryptKeyBean entries, cast back when the rows are reinserted.
			ArrayList cryptKeys = new ArrayList();
			ResultSet rs = pStmt.executeQuery();
			while (rs.next()) {
				String ident = rs.getString(1);

				byte privKey[] = rs.getBytes(2);
				byte pubKey[] = rs.getBytes(3);
				// The stored keys are already Base64 text (as CryptKeyEJB writes and reads them); their
				// bytes are kept one to one in ISO-8859-1, so the recreated BLOB columns hold the
				// same bytes.
				String privKeyText = new String(privKey, StandardCharsets.ISO_8859_1);
				String pubKeyText = new String(pubKey, StandardCharsets.ISO_8859_1);

				System.out.println(pubKeyText + "\n");

				CryptKeyBean ckb = new CryptKeyBean();
				ckb.setIdent(ident);
				ckb.setPrivateKey(privKeyText);
				ckb.setPublicKey(pubKeyText);
				cryptKeys.add(ckb);
			}
			// Every row must be in memory before the DROP below, because the drop discards the old
			// data; closing the statement also closes its ResultSet.
			pStmt.close();
			pStmt = null;

			pStmt = conn.prepareStatement("DROP TABLE CRYPTKEYS");
			pStmt.execute();
			pStmt.close();
			pStmt = null;

			// IDENT is the primary key, so a duplicate IDENT among the saved rows makes its INSERT
			// throw, and the old table is already gone by then.
			pStmt = conn
					.prepareStatement(
					"CREATE TABLE CRYPTKEYS (" +
					"IDENT          VARCHAR(255)  BINARY NOT NULL," +
					"PUBLICKEY      BLOB          NOT NULL," +
					"PRIVATEKEY     BLOB          NOT NULL," +
					"PRIMARY KEY    CRYPTKEYS_PK (IDENT)) ENGINE=innodb CHARACTER SET latin1 COLLATE=latin1_german1_ci");
			pStmt.execute();
			pStmt.close();
			pStmt = null;

			// the keys are written back unchanged into the recreated table
			int ckLen = cryptKeys.size();
			for (int i = 0; i < ckLen; i++) {
				CryptKeyBean ckb = (CryptKeyBean) cryptKeys.get(i);

				// ISO-8859-1 gives back the bytes that were read, one byte per character.
				byte privKeyBytes[] = ckb.getPrivateKey().getBytes(StandardCharsets.ISO_8859_1);
				// The stream covers the whole array, so a 44-character key string gives 44 bytes
				// and a declared stream length of 44.
				ByteArrayInputStream privKeyIS = new ByteArrayInputStream(privKeyBytes, 0, privKeyBytes.length);
				byte pubKeyBytes[] = ckb.getPublicKey().getBytes(StandardCharsets.ISO_8859_1);
				ByteArrayInputStream pubKeyIS = new ByteArrayInputStream(pubKeyBytes, 0, pubKeyBytes.length);

				// A new statement is prepared for each row and closed right after its
				// executeUpdate.
				pStmt = conn
						.prepareStatement("INSERT INTO CRYPTKEYS (IDENT, PUBLICKEY, PRIVATEKEY) VALUES (?, ?, ?)");
				pStmt.setString(1, ckb.getIdent());
				pStmt.setBinaryStream(2, pubKeyIS, pubKeyBytes.length);
				pStmt.setBinaryStream(3, privKeyIS, privKeyBytes.length);

				pStmt.executeUpdate();
				pStmt.close();
				pStmt = null;

				privKeyIS.close();
				pubKeyIS.close();
			}


			// Uses the same read, drop, create and insert order as CRYPTKEYS; the saved rows keep
			// their original order.
			pStmt = conn.prepareStatement("SELECT IDENT, CLASS FROM CRYPTKEYCLASSES");
			ArrayList cryptKeyClasses = new ArrayList();
			rs = pStmt.executeQuery();
			while (rs.next()) {
				String ident = rs.getString(1);
				String clazz = rs.getString(2);
				CryptKeyClassesBean ckcb = new CryptKeyClassesBean();
				ckcb.setIdent(ident);
				ckcb.setClazz(clazz);
				cryptKeyClasses.add(ckcb);
			}
			pStmt.close();
			pStmt = null;

			pStmt = conn.prepareStatement("DROP TABLE CRYPTKEYCLASSES");
			pStmt.execute();
			pStmt.close();
			pStmt = null;

			// This table gets no primary key, so repeated IDENT values are inserted without error.
			pStmt = conn
					.prepareStatement(
					"CREATE TABLE CRYPTKEYCLASSES (" +
					"IDENT          VARCHAR(255)  BINARY NOT NULL," +
					"CLASS          VARCHAR(255)  BINARY NOT NULL) ENGINE=innodb CHARACTER SET latin1 COLLATE=latin1_german1_ci");

			pStmt.execute();
			pStmt.close();
			pStmt = null;

			int ckcLen = cryptKeyClasses.size();
			for (int i = 0; i < ckcLen; i++) {
				CryptKeyClassesBean ckcb = (CryptKeyClassesBean) cryptKeyClasses.get(i);

				pStmt = conn
						.prepareStatement("INSERT INTO CRYPTKEYCLASSES (IDENT, CLASS) VALUES (?, ?)");
				pStmt.setString(1, ckcb.getIdent());
				pStmt.setString(2, ckcb.getClazz());

				pStmt.executeUpdate();
				pStmt.close();
				pStmt = null;
			}


		} catch (SQLException e) {
			e.printStackTrace(System.err);
			throw new Exception(e);
		}
		finally {
			// Errors from this close are swallowed so they cannot replace the exception that is
			// already propagating.
			try {
				if (pStmt != null) {
					pStmt.close();
					pStmt = null;
				}
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Holds one CRYPTKEYS row as the ISO-8859-1 text of its two key columns.
	 */
	private class CryptKeyBean {
		private String ident = null;
		private String privateKey = null;
		private String publicKey = null;

		public String getIdent() {
			return this.ident;
		}

		public void setIdent(String ident) {
			this.ident = ident;
		}

		public String getPrivateKey() {
			return this.privateKey;
		}

		public void setPrivateKey(String privateKey) {
			this.privateKey = privateKey;
		}

		public String getPublicKey() {
			return this.publicKey;
		}

		public void setPublicKey(String publicKey) {
			this.publicKey = publicKey;
		}
	}

	/**
	 * Holds one CRYPTKEYCLASSES row; clazz carries the CLASS column.
	 */
	private class CryptKeyClassesBean {
		private String ident = null;
		private String clazz = null;

		public String getIdent() {
			return this.ident;
		}

		public void setIdent(String ident) {
			this.ident = ident;
		}

		public String getClazz() {
			return this.clazz;
		}

		public void setClazz(String clazz) {
			this.clazz = clazz;
		}
	}
}
