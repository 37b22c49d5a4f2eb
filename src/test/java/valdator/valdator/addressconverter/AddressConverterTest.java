package valdator.valdator.addressconverter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class AddressConverterTest {

	@Test
	void eachCompanyBecomesAnOrganisationAndAPersonRowEvenWithoutAZipCode() throws Exception {
		String csv = "ETIK_FA_1;ETIK_ST;ETIK_PLZ_S;TEL_KPL;INTERNET;BRA_ALL;P_TITEL;P_VNAME;P_NNAME;P_FUNKT\n"
				+ "Acme GmbH.;Hauptstr. 1;12345 Berlin;(030) 1234;http://acme.example;Maschinenbau;Dr.;Hans;Meier;CEO\n"
				+ "Beta AG;Weg 2;Hamburg;(040) 555;;Handel;;Eva;Schulz;CTO\n";
		AddressConverter converter = new AddressConverter();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		converter.setInputFile(new ByteArrayInputStream(csv.getBytes("ISO-8859-1")));
		converter.setOutputFile(out);
		converter.convertFile();

		String[] lines = out.toString("ISO-8859-1").trim().split("\r?\n");
		assertEquals(5, lines.length);
		assertEquals("0;;Acme GmbH;Hauptstr. 1;12345;Berlin;030-1234;http://acme.example;Firmenhomepage;Branche(n): Maschinenbau;;;;;;", lines[1]);
		assertEquals(";0;;;;;;;;;Meier;Hans;mr;Dr.;CEO;Sehr geehrter Herr", lines[2]);
		assertEquals("1;;Beta AG;Weg 2;;Hamburg;040-555;;;Branche(n): Handel;;;;;;", lines[3]);
	}
}
