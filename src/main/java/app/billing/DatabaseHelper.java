/*
 * Keeps a small billing app's records in one local SQLite file: receipts, payment vouchers,
 * customers, items, one company-details row and a seeded currency list. It maps rows to and from
 * the model objects. SQLiteOpenHelper runs onCreate for a new file and onUpgrade for an older
 * schema version, and an upgrade ends by calling createTables as well. Each public method assigns
 * the shared db field, runs its query or statement, then closes its cursor and the database before
 * returning. Amount columns are read through readAmount. The receipt and voucher searches each
 * have a total method built on the same LIKE patterns, so a list and its total cover the same
 * rows.
 */
package app.billing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import model.CompanyDetails;
import model.Customer;
import model.Item;
import model.LoanReceipt;
import model.PaymentVoucher;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Set by the constructor; insertPaymentVoucher is the only method here that reads it.
	 */
	Context context;

	/**
	 * Reassigned at the start of each public method and closed before that method returns, so
	 * between calls it refers to a closed database and no method relies on an earlier call's
	 * handle.
	 */
	private SQLiteDatabase db;
	/**
	 * RECEIPTS schema for a fresh install; it already holds every column that the upgrade steps
	 * add one at a time. ramount is REAL, which is why readers go through readAmount.
	 * AUTOINCREMENT makes SQLite keep the sqlite_sequence row that getNextReceiptId reads. voidme
	 * holds "0" from insertReceipt and "1" after voidReceipt.
	 */
	private String	createReceipts 			  = "CREATE TABLE RECEIPTS (id\t        INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "rdate\t    TEXT,"
			+ "rcurrency  TEXT,"
			+ "rtime\t    TEXT,"
			+ "rfrom\t    TEXT, "
			+ "ramount\tREAL,"
			+ "rfor\t    TEXT,"
			+ "rby\t    TEXT,"
			+ "rmethod\tTEXT, "
			+ "rfromid    TEXT, "
			+ "voidme     TEXT,"
			+ "header     TEXT,"
			+ "footer     TEXT,"
			+ "signature blob);";
	
	/**
	 * Voucher rows; amount is REAL and is read through readAmount like ramount.
	 * insertPaymentVoucher fills paidtoid with the same value as paidto.
	 */
	private String createPaymentVoucher       = "CREATE TABLE PAYMENT_VOUCHER (" +
			" id INTEGER PRIMARY KEY AUTOINCREMENT, "			
			+ "pdate\tTEXT, "			
			+ " ptime\tTEXT, "			
			+ " paidby TEXT, "			
			+ " paidto TEXT, "			
			+ " amount REAL, "		    
			+ " paidfor TEXT, "			
			+ " paidmethod TEXT, "			
			+ " paidtoid TEXT, "			
			+ " paidcurrency TEXT);"; 
	
	/**
	 * There is no id column, and the code treats the table as a single row: getCompanyDetails
	 * inserts a blank row when the table is empty, and both update methods pass an empty where
	 * clause, which changes every row.
	 */
	private String createCompanyDetails		  = "CREATE TABLE COMPANYDETAILS (companyname text, personname text, address text, taxid text, emailid text, contactnumber text, logo blob, signature blob, website text, whatsappnumber text)";
	/**
	 * Customer rows, listed and searched newest first by id.
	 */
	private String createCustomers 		 	  ="CREATE TABLE CUSTOMERS (id\tINTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "\tcname\tTEXT,"
			+ " cphone TEXT,"
			+ "\tcemail\tTEXT);";
	private String createVendors 		 	  ="CREATE TABLE VENDORS (id\tINTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "\tcname\tTEXT,"
			+ " cphone TEXT,"
			+ "\tcemail\tTEXT);";

	/**
	 * UnitPrice is TEXT, so prices come back as the exact text stored and are not passed through
	 * readAmount.
	 */
	private String createItems  ="CREATE TABLE ITEMS ( id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ " ItemName\tTEXT, "
			+ " ItemDesc\tTEXT, "
			+ " UnitPrice TEXT);";
	
	/**
	 * Column additions for databases made before these columns existed. ALTER TABLE ADD COLUMN
	 * throws an SQLiteException when the column is already there. Each upgrade step catches and
	 * logs that exception, so repeating a step leaves the schema unchanged.
	 */
	private String	alterReceiptsHeader 			  = "ALTER TABLE RECEIPTS  ADD COLUMN header string";
	private String	alterReceiptsFooter 			  = "ALTER TABLE RECEIPTS  ADD COLUMN footer string";
	private String	alterReceiptsSignature 			  = "ALTER TABLE RECEIPTS  ADD COLUMN signature string";
	private String	alterReceiptsVoidme 			  = "ALTER TABLE RECEIPTS  ADD COLUMN voidme string";
	private String	alterCompanyLogo 			  = "ALTER TABLE COMPANYDETAILS  ADD COLUMN logo blob";
	private String	alterCompanySignature 			  = "ALTER TABLE COMPANYDETAILS  ADD COLUMN signature blob";
	private String	alterCompanyWebsite 			  = "ALTER TABLE COMPANYDETAILS  ADD COLUMN website string";
	private String	alterCompanyWhatsapp 			  = "ALTER TABLE COMPANYDETAILS  ADD COLUMN whatsappnumber string";
	/**
	 * Lookup table filled by insertCurrencyRates and read by getCurrencyIsoCodes and
	 * getCurrencySymbol.
	 */
	private String createCurrency = "CREATE TABLE CURRENCY (" +
			" id INTEGER PRIMARY KEY AUTOINCREMENT," +
			" ISO\tTEXT," +
			"  symbol\tTEXT," +
			"  code\tinteger," +
			"  currencydesc\tTEXT," +
			"  countryname TEXT)";
	/**
	 * Seed rows, one per country, so an ISO code used in several countries appears in several
	 * rows, and a few rows carry a NULL symbol. The doubled single quote inside one country name
	 * is SQL's escape for an apostrophe in a string literal. The insert runs only right after
	 * createCurrency succeeds in the same try block, which keeps it from adding a second copy to
	 * an existing table.
	 */
	private String insertCurrencyRates = "INSERT INTO currency (iso,symbol,code,currencydesc,countryname) VALUES " +
			" ('AED','د.إ',784,'UAE Dirham','UAE')," +
			" ('AFN','Af',971,'Afghani','Afghanistan')," +
			" ('ALL','L',8,'Lek','Albania')," +
			" ('AMD','Դ',51,'Armenian Dram','Armenia')," +
			" ('AOA','Kz',973,'Kwanza','Angola')," +
			" ('ARS','$',32,'Argentine Peso','Argentina')," +
			" ('AUD','$',36,'Australian Dollar','Australia')," +
			" ('AUD','$',36,'Australian Dollar','Kiribati')," +
			" ('AUD','$',36,'Australian Dollar','Coconut Islands')," +
			" ('AUD','$',36,'Australian Dollar','Nauru')," +
			" ('AUD','$',36,'Australian Dollar','Tuvalu')," +
			" ('AWG','ƒ',533,'Aruban Guilder/Florin','Aruba')," +
			" ('AZN','ман',944,'Azerbaijanian Manat','Azerbaijan')," +
			" ('BAM','КМ',977,'Konvertibilna Marka','Bosnia and Herzegovina')," +
			" ('BBD','$',52,'Barbados Dollar','Barbados')," +
			" ('BDT','৳',50,'Taka','Bangladesh')," +
			" ('BGN','лв',975,'Bulgarian Lev','Bulgaria')," +
			" ('BHD','ب.د',48,'Bahraini Dinar','Bahrain')," +
			" ('BIF','₣',108,'Burundi Franc','Burundi')," +
			" ('BMD','$',60,'Bermudian Dollar','Bermuda')," +
			" ('BND','$',96,'Brunei Dollar','Brunei')," +
			" ('BOB','Bs.',68,'Boliviano','Bolivia')," +
			" ('BRL','R$',986,'Brazilian Real','Brazil')," +
			" ('BSD','$',44,'Bahamian Dollar','Bahamas')," +
			" ('BTN','Nu',64,'Ngultrum','Bhutan')," +
			" ('BWP','P',72,'Pula','Botswana')," +
			" ('BYN','Br',933,'Belarusian Ruble','Belarus')," +
			" ('BZD','$',84,'Belize Dollar','Belize')," +
			" ('CAD','$',124,'Canadian Dollar','Canada')," +
			" ('CDF','₣',976,'Congolese Franc','Congo (Kinshasa)')," +
			" ('CHF','₣',756,'Swiss Franc','Lichtenstein')," +
			" ('CHF','₣',756,'Swiss Franc','Switzerland')," +
			" ('CLP','$',152,'Chilean Peso','Chile')," +
			" ('CNY','¥',156,'Yuan','China')," +
			" ('COP','$',170,'Colombian Peso','Colombia')," +
			" ('CRC','₡',188,'Costa Rican Colon','Costa Rica')," +
			" ('CUP','$',192,'Cuban Peso','Cuba')," +
			" ('CVE','$',132,'Cape Verde Escudo','Cape Verde')," +
			" ('CZK','Kč',203,'Czech Koruna','Czech Republic')," +
			" ('DJF','₣',262,'Djibouti Franc','Djibouti')," +
			" ('DKK','kr',208,'Danish Krone','Denmark')," +
			" ('DOP','$',214,'Dominican Peso','Dominican Republic')," +
			" ('DZD','د.ج',12,'Algerian Dinar','Algeria')," +
			" ('EGP','£',818,'Egyptian Pound','Egypt')," +
			" ('ERN','Nfk',232,'Nakfa','Eritrea')," +
			" ('ETB','ETB',230,'Ethiopian Birr','Ethiopia')," +
			" ('EUR','€',978,'Euro','Akrotiri and Dhekelia')," +
			" ('EUR','€',978,'Euro','Andorra')," +
			" ('EUR','€',978,'Euro','Austria')," +
			" ('EUR','€',978,'Euro','Belgium')," +
			" ('EUR','€',978,'Euro','Cyprus')," +
			" ('EUR','€',978,'Euro','Estonia')," +
			" ('EUR','€',978,'Euro','Finland')," +
			" ('EUR','€',978,'Euro','France')," +
			" ('EUR','€',978,'Euro','Germany')," +
			" ('EUR','€',978,'Euro','Greece')," +
			" ('EUR','€',978,'Euro','Ireland')," +
			" ('EUR','€',978,'Euro','Italy')," +
			" ('EUR','€',978,'Euro','Kosovo')," +
			" ('EUR','€',978,'Euro','Latvia')," +
			" ('EUR','€',978,'Euro','Lithuania')," +
			" ('EUR','€',978,'Euro','Luxembourg')," +
			" ('EUR','€',978,'Euro','Malta')," +
			" ('EUR','€',978,'Euro','Monaco')," +
			" ('EUR','€',978,'Euro','Montenegro')," +
			" ('EUR','€',978,'Euro','Netherlands')," +
			" ('EUR','€',978,'Euro','Portugal')," +
			" ('EUR','€',978,'Euro','San-Marino')," +
			" ('EUR','€',978,'Euro','Slovakia')," +
			" ('EUR','€',978,'Euro','Slovenia')," +
			" ('EUR','€',978,'Euro','Spain')," +
			" ('EUR','€',978,'Euro','Vatican')," +
			" ('FJD','$',242,'Fiji Dollar','Fiji')," +
			" ('FKP','£',238,'Falkland Islands Pound','Falkland Islands')," +
			" ('GBP','£',826,'Pound Sterling','Alderney')," +
			" ('GBP','£',826,'Pound Sterling','British Indian Ocean Territory')," +
			" ('GBP','£',826,'Pound Sterling','Great Britain')," +
			" ('GBP','£',826,'Pound Sterling','Isle of Maine')," +
			" ('GEL','ლ',981,'Lari','Georgia')," +
			" ('GEL','ლ',981,'Lari','South Ossetia')," +
			" ('GHS','₵',936,'Cedi','Ghana')," +
			" ('GIP','£',292,'Gibraltar Pound','Gibraltar')," +
			" ('GMD','D',270,'Dalasi','Gambia')," +
			" ('GNF','₣',324,'Guinea Franc','Guinea')," +
			" ('GTQ','Q',320,'Quetzal','Guatemala')," +
			" ('GYD','$',328,'Guyana Dollar','Guyana')," +
			" ('HKD','$',344,'Hong Kong Dollar','Hong Kong')," +
			" ('HNL','L',340,'Lempira','Honduras')," +
			" ('HRK','Kn',191,'Croatian Kuna','Croatia')," +
			" ('HTG','G',332,'Gourde','Haiti')," +
			" ('HUF','Ft',348,'Forint','Hungary')," +
			" ('IDR','Rp',360,'Rupiah','Indonesia')," +
			" ('ILS','₪',376,'New Israeli Shekel','Israel')," +
			" ('ILS','₪',376,'New Israeli Shekel','Palestine')," +
			" ('INR','₹',356,'Indian Rupee','India')," +
			" ('IQD','ع.د',368,'Iraqi Dinar','Iraq')," +
			" ('IRR','﷼',364,'Iranian Rial','Iran')," +
			" ('ISK','Kr',352,'Iceland Krona','Iceland')," +
			" ('JMD','$',388,'Jamaican Dollar','Jamaica')," +
			" ('JOD','د.ا',400,'Jordanian Dinar','Jordan')," +
			" ('JPY','¥',392,'Yen','Japan')," +
			" ('KES','Sh',404,'Kenyan Shilling','Kenya')," +
			" ('KGS','KGS',417,'Som','Kyrgyzstan')," +
			" ('KHR','៛',116,'Riel','Cambodia')," +
			" ('KPW','₩',408,'North Korean Won','North Korea')," +
			" ('KRW','₩',410,'South Korean Won','South Korea')," +
			" ('KWD','د.ك',414,'Kuwaiti Dinar','Kuwait')," +
			" ('KYD','$',136,'Cayman Islands Dollar','Cayman Islands')," +
			" ('KZT','〒',398,'Tenge','Kazakhstan')," +
			" ('LAK','₭',418,'Kip','Laos')," +
			" ('LBP','ل.ل',422,'Lebanese Pound','Lebanon')," +
			" ('LKR','Rs',144,'Sri Lanka Rupee','Sri Lanka')," +
			" ('LRD','$',430,'Liberian Dollar','Liberia')," +
			" ('LSL','L',426,'Loti','Lesotho')," +
			" ('LYD','ل.د',434,'Libyan Dinar','Libya')," +
			" ('MAD','د.م.',504,'Moroccan Dirham','Morocco')," +
			" ('MDL','L',498,'Moldovan Leu','Moldova')," +
			" ('MGA',NULL,969,'Malagasy Ariary','Madagascar')," +
			" ('MKD','ден',807,'Denar','Macedonia')," +
			" ('MMK','K',104,'Kyat','Myanmar (Burma)')," +
			" ('MNT','₮',496,'Tugrik','Mongolia')," +
			" ('MOP','P',446,'Pataca','Macao')," +
			" ('MRU','UM',929,'Ouguiya','Mauritania')," +
			" ('MUR','₨',480,'Mauritius Rupee','Mauritius')," +
			" ('MVR','ރ.',462,'Rufiyaa','Maldives')," +
			" ('MWK','MK',454,'Kwacha','Malawi')," +
			" ('MXN','$',484,'Mexican Peso','Mexico')," +
			" ('MYR','RM',458,'Malaysian Ringgit','Malaysia')," +
			" ('MZN','MTn',943,'Metical','Mozambique')," +
			" ('NAD','$',516,'Namibia Dollar','Namibia')," +
			" ('NGN','₦',566,'Naira','Nigeria')," +
			" ('NIO','C$',558,'Cordoba Oro','Nicaragua')," +
			" ('NOK','kr',578,'Norwegian Krone','Norway')," +
			" ('NPR','₨',524,'Nepalese Rupee','Nepal')," +
			" ('NZD','$',554,'New Zealand Dollar','Cook Islands')," +
			" ('NZD','$',554,'New Zealand Dollar','New Zealand')," +
			" ('NZD','$',554,'New Zealand Dollar','Niue')," +
			" ('NZD','$',554,'New Zealand Dollar','Pitcairn Island')," +
			" ('OMR','ر.ع.',512,'Rial Omani','Oman')," +
			" ('PAB','B/.',590,'Balboa','Panama')," +
			" ('PEN','S/.',604,'Nuevo Sol','Peru')," +
			" ('PGK','K',598,'Kina','Papua New Guinea')," +
			" ('PHP','₱',608,'Philippine Peso','Philippines')," +
			" ('PKR','₨',586,'Pakistan Rupee','Pakistan')," +
			" ('PLN','zł',985,'PZloty','Poland')," +
			" ('PYG','₲',600,'Guarani','Paraguay')," +
			" ('QAR','ر.ق',634,'Qatari Rial','Qatar')," +
			" ('RON','L',946,'Leu','Romania')," +
			" ('RSD','din',941,'Serbian Dinar','Kosovo')," +
			" ('RSD','din',941,'Serbian Dinar','Serbia')," +
			" ('RUB','р.',643,'Russian Ruble','Russia')," +
			" ('RUB','р.',643,'Russian Ruble','South Ossetia')," +
			" ('RWF','₣',646,'Rwanda Franc','Rwanda')," +
			" ('SAR','ر.س',682,'Saudi Riyal','Saudi Arabia')," +
			" ('SBD','$',90,'Solomon Islands Dollar','Solomon Islands')," +
			" ('SCR','₨',690,'Seychelles Rupee','Seychelles')," +
			" ('SDG','£',938,'Sudanese Pound','Sudan')," +
			" ('SEK','kr',752,'Swedish Krona','Sweden')," +
			" ('SGD','$',702,'Singapore Dollar','Singapore')," +
			" ('SHP','£',654,'Saint Helena Pound','Ascension Island')," +
			" ('SHP','£',654,'Saint Helena Pound','Saint Helena')," +
			" ('SHP','£',654,'Saint Helena Pound','Tristan da Cunha')," +
			" ('SLL','Le',694,'Leone','Sierra Leone')," +
			" ('SOS','Sh',706,'Somali Shilling','Somalia')," +
			" ('SRD','$',968,'Suriname Dollar','Suriname')," +
			" ('STN','Db',930,'Dobra','Sao Tome and Principe')," +
			" ('SYP','ل.س',760,'Syrian Pound','Syria')," +
			" ('SZL','L',748,'Lilangeni','Swaziland')," +
			" ('THB','฿',764,'Baht','Thailand')," +
			" ('TJS','\u0405\u041c',972,'Somoni','Tajikistan')," +
			" ('TMT','m',934,'Manat','Turkmenistan')," +
			" ('TND','د.ت',788,'Tunisian Dinar','Tunisia')," +
			" ('TOP','T$',776,'Pa’anga','Tonga')," +
			" ('TRY','₤',949,'Turkish Lira','North Cyprus')," +
			" ('TRY','₤',949,'Turkish Lira','Turkey')," +
			" ('TTD','$',780,'Trinidad and Tobago Dollar','Trinidad and Tobago')," +
			" ('TWD','$',901,'Taiwan Dollar','Taiwan')," +
			" ('TZS','Sh',834,'Tanzanian Shilling','Tanzania')," +
			" ('UAH','₴',980,'Hryvnia','Ukraine')," +
			" ('UGX','Sh',800,'Uganda Shilling','Uganda')," +
			" ('USD','$',840,'US Dollar','American Samoa')," +
			" ('USD','$',840,'US Dollar','British Indian Ocean Territory')," +
			" ('USD','$',840,'US Dollar','British Virgin Islands')," +
			" ('USD','$',840,'US Dollar','Guam')," +
			" ('USD','$',840,'US Dollar','Haiti')," +
			" ('USD','$',840,'US Dollar','Marshall Islands')," +
			" ('USD','$',840,'US Dollar','Micronesia')," +
			" ('USD','$',840,'US Dollar','Northern Mariana Islands')," +
			" ('USD','$',840,'US Dollar','Pacific Remote islands')," +
			" ('USD','$',840,'US Dollar','Palau')," +
			" ('USD','$',840,'US Dollar','Panama')," +
			" ('USD','$',840,'US Dollar','Puerto Rico')," +
			" ('USD','$',840,'US Dollar','Turks and Caicos Islands')," +
			" ('USD','$',840,'US Dollar','United States of America')," +
			" ('USD','$',840,'US Dollar','US Virgin Islands')," +
			" ('UYU','$',858,'Peso Uruguayo','Uruguay')," +
			" ('UZS',NULL,860,'Uzbekistan Sum','Uzbekistan')," +
			" ('VEF','Bs F',937,'Bolivar Fuerte','Venezuela')," +
			" ('VND','₫',704,'Dong','Vietnam')," +
			" ('VUV','Vt',548,'Vatu','Vanuatu')," +
			" ('WST','T',882,'Tala','Samoa')," +
			" ('XOF','₣',952,'CFA Franc BCEAO','Benin')," +
			" ('XOF','₣',952,'CFA Franc BCEAO','Burkina Faso')," +
			" ('XAF','₣',950,'CFA Franc BCEAO','Cameroon')," +
			" ('XAF','₣',950,'CFA Franc BCEAO','Central African Republic')," +
			" ('XAF','₣',950,'CFA Franc BCEAO','Chad')," +
			" ('XAF','₣',950,'CFA Franc BCEAO','Congo (Brazzaville)')," +
			" ('XOF','₣',952,'CFA Franc BCEAO','Côte d''Ivoire')," +
			" ('XAF','₣',950,'CFA Franc BCEAO','Equatorial Guinea')," +
			" ('XAF','₣',950,'CFA Franc BCEAO','Gabon')," +
			" ('XOF','₣',952,'CFA Franc BCEAO','Guinea-Bissau')," +
			" ('XOF','₣',952,'CFA Franc BCEAO','Mali')," +
			" ('XOF','₣',952,'CFA Franc BCEAO','Niger')," +
			" ('XOF','₣',952,'CFA Franc BCEAO','Senegal')," +
			" ('XOF','₣',952,'CFA Franc BCEAO','Togo')," +
			" ('XCD','$',951,'East Caribbean Dollar','Anguilla')," +
			" ('XCD','$',951,'East Caribbean Dollar','Antigua and Barbuda')," +
			" ('XCD','$',951,'East Caribbean Dollar','Dominica')," +
			" ('XCD','$',951,'East Caribbean Dollar','Grenada')," +
			" ('XCD','$',951,'East Caribbean Dollar','Montserrat')," +
			" ('XCD','$',951,'East Caribbean Dollar','Saint Kitts and Nevis')," +
			" ('XCD','$',951,'East Caribbean Dollar','Saint Lucia')," +
			" ('XCD','$',951,'East Caribbean Dollar','Saint Vincent and Grenadine')," +
			" ('XPF','₣',953,'CFP Franc','French Polynesia')," +
			" ('XPF','₣',953,'CFP Franc','New Caledonia')," +
			" ('XPF','₣',953,'CFP Franc','Wallis and Futuna')," +
			" ('YER','﷼',886,'Yemeni Rial','Yemen')," +
			" ('ZAR','R',710,'Rand','Lesotho')," +
			" ('ZAR','R',710,'Rand','Namibia')," +
			" ('ZAR','R',710,'Rand','South Africa')," +
			" ('ZMW','ZK',967,'Zambian Kwacha','Zambia')," +
			" ('ZWL','$',932,'Zimbabwe Dollar','Zimbabwe')";

	/**
	 * Binds the helper to the database file named here at schema version 15. Nothing is opened
	 * until the first getReadableDatabase call.
	 */
	public DatabaseHelper(Context context) {

		// On first open, SQLiteOpenHelper calls onCreate when the file has no schema yet, and
		// onUpgrade when the stored version is below 15. It then records version 15.
		super(context, "SQLiteDatabase.db", null, 15);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		// A new file gets the complete current schema from createTables alone; none of the upgrade
		// steps run.
		createTables(sqLiteDatabase);
	}

	/**
	 * All statements share one try, so the first one that fails skips the rest. On a new file they
	 * all run in order, with the currency insert after its table is created. At the end of an
	 * upgrade, CREATE TABLE RECEIPTS fails at once because the table exists. Nothing after it
	 * runs, so the currency rows are not inserted again, and the failure is only logged.
	 */
	private void createTables(SQLiteDatabase sqLiteDatabase) {
		try {
			sqLiteDatabase.execSQL(createReceipts);
			sqLiteDatabase.execSQL(createCompanyDetails);
			sqLiteDatabase.execSQL(createCustomers);
			sqLiteDatabase.execSQL(createPaymentVoucher);
			sqLiteDatabase.execSQL(createItems);
			sqLiteDatabase.execSQL(createCurrency);
			sqLiteDatabase.execSQL(insertCurrencyRates);
		}
		catch (SQLiteException exception){
			Log.e("ContentValues", "Unable to create Table Receipts:", exception);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVer, int newVer) {
		upgradeTables(sqLiteDatabase, oldVer, newVer);
	}

	/**
	 * Steps are checked in ascending order and each tests "oldVer below N". A database stored at
	 * version 12 therefore runs the blocks testing below 13, 14, 15 and 16 and skips the earlier
	 * ones. Every step has its own try, so a failing step does not stop later ones. Inside a step,
	 * a failure skips that step's remaining statements.
	 */
	private void upgradeTables(SQLiteDatabase sqLiteDatabase, int oldVer, int newVer) {

		// Adds the currency column to receipts created before version 5; later databases skip this
		// block.
		if (oldVer <5){
			try {
				sqLiteDatabase.execSQL("ALTER TABLE RECEIPTS ADD COLUMN rcurrency string;");
			}
			catch (SQLiteException exception){
				Log.w("ContentValues", "Altering Currency column RECEIPTS: " + exception.getMessage());
			}
		}
		// Creates COMPANYDETAILS with the full current column list, so for such a database the
		// later steps that add logo, signature, website and whatsappnumber fail and are logged.
		if (oldVer <6){
			try {
				sqLiteDatabase.execSQL(createCompanyDetails);

			}
			catch (SQLiteException exception){
				Log.w("ContentValues", "company details table created" + exception.getMessage());
			}
		}
		// Both statements share one try, so if the ALTER fails, CUSTOMERS is not created in this
		// step.
		if (oldVer <7){
			try {
				sqLiteDatabase.execSQL("ALTER TABLE RECEIPTS ADD COLUMN rfromid string;");
				sqLiteDatabase.execSQL(createCustomers);

			}
			catch (SQLiteException exception){
				Log.w("ContentValues", "Customer details table created" + exception.getMessage());
			}
		}

		// Adds the logo blob that getCompanyDetails and updateCompanyDetails read and write.
		if (oldVer <8){
			try {
				sqLiteDatabase.execSQL(alterCompanyLogo);

			}
			catch (SQLiteException exception){
				Log.w("ContentValues", "add company logo" + exception.getMessage());
			}
		}
		// If PAYMENT_VOUCHER already exists, its CREATE fails and the second statement is skipped.
		if (oldVer <9){
			try {
				sqLiteDatabase.execSQL(createPaymentVoucher);
				sqLiteDatabase.execSQL(createVendors);

			}
			catch (SQLiteException exception){
				Log.w("ContentValues", "add company logo" + exception.getMessage());
			}
		}

		// Adds voidme, which insertReceipt sets to "0" and voidReceipt sets to "1".
		if (oldVer <10){
			try {
				sqLiteDatabase.execSQL(alterReceiptsVoidme);

			}
			catch (SQLiteException exception){
				Log.w("ContentValues", "Void field added!" + exception.getMessage());
			}
		}

		// Creates ITEMS for databases older than version 11; a newer one skips this step.
		if (oldVer <11){
			try {
				sqLiteDatabase.execSQL(createItems);

			}
			catch (SQLiteException exception){
				Log.w("ContentValues", "items table added!" + exception.getMessage());
			}
		}

		if (oldVer <12){
			try {
				sqLiteDatabase.execSQL(alterReceiptsVoidme);

			}
			catch (SQLiteException exception){
				Log.w("ContentValues", "items table added!" + exception.getMessage());
			}
		}

		if (oldVer <13){
			try {
				sqLiteDatabase.execSQL(alterReceiptsHeader);
				sqLiteDatabase.execSQL(alterReceiptsFooter);

			}
			catch (SQLiteException exception){
				Log.w("ContentValues", "header footer added!" + exception.getMessage());
			}
		}
		// If CURRENCY already exists, the CREATE fails and the seed insert after it is skipped, so
		// the rows are added only once.
		if (oldVer <14){
			try {
				sqLiteDatabase.execSQL(createCurrency);
				sqLiteDatabase.execSQL(insertCurrencyRates);

			}
			catch (SQLiteException exception){
				Log.w("ContentValues", "header footer added!" + exception.getMessage());
			}
		}

		// Adds signature to RECEIPTS and then COMPANYDETAILS; a failure on the first skips the
		// second.
		if (oldVer <15){
			try {
				sqLiteDatabase.execSQL(alterReceiptsSignature);
				sqLiteDatabase.execSQL(alterCompanySignature);

			}
			catch (SQLiteException exception){
				Log.w("ContentValues", "signature in receipts added!" + exception.getMessage());
			}
		}

		// onUpgrade runs only with oldVer below 15, the version passed to the constructor, so this
		// block runs on every upgrade. Once website and whatsappnumber exist, the first ALTER
		// fails and is logged.
		if (oldVer <16){
			try {
				sqLiteDatabase.execSQL(alterCompanyWebsite);
				sqLiteDatabase.execSQL(alterCompanyWhatsapp);

			}
			catch (SQLiteException exception){
				Log.w("ContentValues", "signature in receipts added!" + exception.getMessage());
			}
		}
		// create whatever tables are still missing
		createTables(sqLiteDatabase);
	}

	/**
	 * Returns each distinct ISO code from CURRENCY as a raw List of Strings, in the order SQLite
	 * returns them. An empty table gives an empty list.
	 */
	public List getCurrencyIsoCodes(){
		List labels = new ArrayList();
		try{
			db = this.getReadableDatabase();
		}
		catch (SQLiteException exception){

		}
		// DISTINCT collapses the per-country rows, so a code seeded for several countries appears
		// once.
		String selectQuery = "SELECT distinct iso FROM currency";

		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor != null && cursor.getCount() > 0) {

			if (cursor.moveToFirst()) {
				do {
					labels.add(cursor.getString(0));
				} while (cursor.moveToNext());
				cursor.close();
			}
		}
		cursor.close();
		db.close();
		// returning labels
		return labels;
	}
	/**
	 * Returns the symbol column of the matching CURRENCY rows. The loop keeps the last row's
	 * value, and no match returns "". An ISO seeded with a NULL symbol yields null.
	 */
	public String getCurrencySymbol(String currencyIso){
		String currency ="";
		try{
			db = this.getReadableDatabase();
		}
		catch (SQLiteException exception){

		}
		String selectQuery = "SELECT  * FROM currency where iso = ?" ;
		// String.valueOf on a null reference gives the text "null", so a null ISO argument matches
		// no row and the method returns "".
		Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(currencyIso)});

		if (cursor != null && cursor.getCount() > 0) {

			if (cursor.moveToFirst()) {
				do {

					currency = cursor.getString(cursor.getColumnIndex("symbol"));

				} while (cursor.moveToNext());
				cursor.close();
			}
		}
		cursor.close();
		db.close();
		return currency;
	}

	/**
	 * Returns every customer as a Customer object, newest id first; an empty table gives an empty
	 * list.
	 */
	public ArrayList getAllCustomers() {
		try{
			db = this.getReadableDatabase();
		}
		catch (SQLiteException exception){

		}
		String selectQuery = "SELECT  * FROM CUSTOMERS order by id desc" ;
		Cursor cursor = db.rawQuery(selectQuery, null);

		Customer customer;


		ArrayList<Customer> list=new ArrayList<>();
		if(cursor.getCount()>0){

			// A fresh cursor sits before the first row, so the moveToNext at the top of each pass
			// lands on row i.
			for(int i=0; i<cursor.getCount();i++){
				cursor.moveToNext();
				customer=  new  Customer();
				customer.setId(cursor.getString(cursor.getColumnIndex("id"))) ;
				customer.setName(cursor.getString(cursor.getColumnIndex("cname"))) ;
				customer.setPhone(cursor.getString(cursor.getColumnIndex("cphone"))) ;
				customer.setEmail(cursor.getString(cursor.getColumnIndex("cemail"))) ;
				list.add(customer);

			}
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Newest first, as getAllCustomers.
	 */
	public ArrayList getAllItems() {
		return searchItems("", "", "");
	}

	/**
	 * Matches the name anywhere, as searchCustomers does.
	 */
	public ArrayList searchItems(String searchCriteria, String searchFieldName, String searchSortOrder) {
		// SQLite's LIKE ignores ASCII case by default, and a % or _ typed into the criteria also
		// acts as a wildcard. An empty criteria gives "%%", which matches every row except those
		// with a NULL ItemName. Only searchCriteria shapes the query; the other two arguments are
		// not read.
		db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM ITEMS where ( ItemName like ?)  order by id desc", new String[] {"%" + searchCriteria + "%"});
		ArrayList<Item> list = new ArrayList<>();
		while (cursor.moveToNext()) {
			list.add(readItem(cursor));
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * With no match, returns an empty Item.
	 */
	public Item getItem(String itemId) {
		db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM ITEMS where id = ?", new String[] {String.valueOf(itemId)});
		// moveToFirst is false when there is no match. id is the primary key, so at most one row
		// comes back.
		Item item = cursor.moveToFirst() ? readItem(cursor) : new Item();
		cursor.close();
		db.close();
		return item;
	}

	/**
	 * An amount column's text. A REAL value is written out in full, since Cursor.getString gives
	 * only six significant digits of it: 123456789.99 would read as "1.23457e+08".
	 */
	private static String readAmount(Cursor cursor, String column) {
		// getType reports the storage class of this row's value. TEXT or INTEGER values are
		// returned as getString gives them, and NULL returns null.
		int index = cursor.getColumnIndex(column);
		if (cursor.getType(index) != Cursor.FIELD_TYPE_FLOAT) {
			return cursor.getString(index);
		}
		// BigDecimal.valueOf goes through Double.toString, and stripTrailingZeros plus
		// toPlainString remove the empty fraction and any exponent: a stored 100.0 becomes
		// "100.0", then 1E+2, then "100".
		return BigDecimal.valueOf(cursor.getDouble(index)).stripTrailingZeros().toPlainString();
	}

	/**
	 * Copies the cursor's current row, so callers must have moved the cursor onto a row first.
	 */
	private Item readItem(Cursor cursor) {
		Item item = new Item();
		item.setId(cursor.getString(cursor.getColumnIndex("id")));
		item.setName(cursor.getString(cursor.getColumnIndex("ItemName")));
		item.setDescription(cursor.getString(cursor.getColumnIndex("ItemDesc")));
		item.setUnitPrice(cursor.getString(cursor.getColumnIndex("UnitPrice")));
		return item;
	}

	/**
	 * Every receipt, newest id first, with voided ones included carrying voidme "1". The signature
	 * blob is not loaded here; getReceipt is the method that reads it.
	 */
	public ArrayList getAllReceipts() {
		try{
			db = this.getReadableDatabase();
		}
		catch (SQLiteException exception){

		}
		String selectQuery = "SELECT * FROM receipts order by id desc ";
		Cursor cursor = db.rawQuery(selectQuery, null);

		LoanReceipt rec;


		ArrayList<LoanReceipt> list=new ArrayList<>();
		if(cursor.getCount()>0){

			for(int i=0; i<cursor.getCount();i++){
				cursor.moveToNext();
				rec=  new  LoanReceipt();
				rec.setId(cursor.getString(cursor.getColumnIndex("id"))) ;
				rec.setReceivedFrom(cursor.getString(cursor.getColumnIndex("rfrom"))) ;
				rec.setReceivedBy(cursor.getString(cursor.getColumnIndex("rby"))) ;
				rec.setDate(cursor.getString(cursor.getColumnIndex("rdate"))) ;
				rec.setTime(cursor.getString(cursor.getColumnIndex("rtime"))) ;
				rec.setAmount(readAmount(cursor, "ramount")) ;
				rec.setMethod(cursor.getString(cursor.getColumnIndex("rmethod"))) ;
				rec.setReceivedFor(cursor.getString(cursor.getColumnIndex("rfor"))) ;
				rec.setCurrency(cursor.getString(cursor.getColumnIndex("rcurrency"))) ;
				rec.setVoidMe(cursor.getString(cursor.getColumnIndex("voidme"))) ;

				list.add(rec);

			}
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Every voucher. There is no ORDER BY, so rows come in whatever order SQLite returns, unlike
	 * the newest-first receipt list.
	 */
	public ArrayList getAllPaymentVouchers() {
		try{
			db = this.getReadableDatabase();
		}
		catch (SQLiteException exception){

		}
		String selectQuery = "SELECT * FROM PAYMENT_VOUCHER";
		Cursor cursor = db.rawQuery(selectQuery, null);

		PaymentVoucher voucher;


		ArrayList<PaymentVoucher> list=new ArrayList<>();
		if(cursor.getCount()>0){

			for(int i=0; i<cursor.getCount();i++){
				cursor.moveToNext();
				voucher=  new  PaymentVoucher();
				voucher.setId(cursor.getString(cursor.getColumnIndex("id"))) ;
				voucher.setDate(cursor.getString(cursor.getColumnIndex("pdate"))) ;
				voucher.setTime(cursor.getString(cursor.getColumnIndex("ptime"))) ;
				voucher.setPaidBy(cursor.getString(cursor.getColumnIndex("paidby"))) ;
				voucher.setPaidTo(cursor.getString(cursor.getColumnIndex("paidto"))) ;
				voucher.setAmount(readAmount(cursor, "amount")) ;

				voucher.setCurrency(cursor.getString(cursor.getColumnIndex("paidcurrency"))) ;
				voucher.setPaidToId(cursor.getString(cursor.getColumnIndex("paidtoid"))) ;
				voucher.setPaidFor(cursor.getString(cursor.getColumnIndex("paidfor"))) ;

				list.add(voucher);

			}
		}
		cursor.close();
		db.close();
		return list;
	 }

	/**
	 * Adds up the amount of every voucher as a double, and an empty table gives 0.0. Double sums
	 * can carry binary rounding: 0.1 plus 0.2 gives 0.30000000000000004. A NULL amount makes
	 * parseDouble throw.
	 */
	public double getPaymentsTotal(){
		Cursor cursor;
		double totalDebits = 0.000;

		try{
			db = this.getReadableDatabase();
		}
		catch (SQLiteException exception){

		}

		cursor = db.rawQuery("SELECT * FROM payment_voucher", null);
		if(cursor.getCount()>0){
			for(int i=0; i<cursor.getCount();i++){
				cursor.moveToNext();
				totalDebits += Double.parseDouble(readAmount(cursor, "amount"));

			}
		}

		cursor.close();
		db.close();
		return totalDebits;
	}
	/**
	 * Sums ramount over every receipt. Voided receipts stay in the table, but voidReceipt has set
	 * their amount to 0, so they add nothing.
	 */
	public double getReceiptsTotal(){
		Cursor cursor;
		ArrayList list = new ArrayList();
		double totalReceipts = 0.000;

		try{
			db = this.getReadableDatabase();
		}
		catch (SQLiteException exception){

		}
		cursor = db.rawQuery("SELECT * FROM receipts" , null);

		if(cursor.getCount()>0){
			for(int i=0; i<cursor.getCount();i++){
				cursor.moveToNext();
				// ramount is REAL, so readAmount returns its text form, e.g. "12.5", which
				// parseDouble reads back.
				totalReceipts += Double.parseDouble(readAmount(cursor, "ramount"));
			}

		}

		cursor.close();
		db.close();
		return totalReceipts;
	}
	/**
	 * Returns the id that the next insert gets: AUTOINCREMENT hands out the largest id ever used
	 * plus 1, kept in sqlite_sequence, so with rows 1 to 5 and row 5 deleted this returns 6. Only a
	 * table with no sequence row is read itself, newest row first; it is 1 on a table that never
	 * had a row.
	 */
	public int getNextReceiptId(){
		db = this.getReadableDatabase();
		int nextReceiptId = 1;
		// sqlite_sequence stores the table name as written in createReceipts, and = compares
		// case-sensitively, so the argument must be "RECEIPTS".
		Cursor cursor = db.rawQuery("SELECT seq FROM sqlite_sequence WHERE name = ?", new String[] {"RECEIPTS"});
		boolean sequenced = cursor.moveToFirst();
		if (sequenced) {
			nextReceiptId = cursor.getInt(0) + 1;
		}
		cursor.close();
		if (!sequenced) {
			// With no sequence row, the newest row's id plus 1 is used; an empty table leaves the
			// initial 1.
			String selectQuery = "SELECT * FROM RECEIPTS order by id desc" ;
			cursor = db.rawQuery(selectQuery, null);

			LoanReceipt rec = new LoanReceipt();

			if(cursor.getCount()>0){


					cursor.moveToNext();
					rec.setId(cursor.getString(cursor.getColumnIndex("id"))) ;
					rec.setReceivedFrom(cursor.getString(cursor.getColumnIndex("rfrom"))) ;
					rec.setReceivedBy(cursor.getString(cursor.getColumnIndex("rby"))) ;

					// The INTEGER PRIMARY KEY id comes back from getString as decimal text, which
					// Integer.valueOf parses.
					int i = Integer.valueOf(rec.getId());
					nextReceiptId = i+1;



			}
			cursor.close();
		}
		db.close();
		return nextReceiptId;
	}
	/**
	 * Loads one receipt by id, including the signature blob that the list methods skip. With no
	 * match, the returned LoanReceipt is the freshly constructed one with no setters called.
	 */
	public LoanReceipt getReceipt(String recIdVal) {
		db = this.getReadableDatabase();
		String selectQuery = "SELECT * FROM RECEIPTS where id = ?" ;
		Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(recIdVal)});

		LoanReceipt receipt = new LoanReceipt();

		if(cursor.getCount()>0){

			for(int i=0; i<cursor.getCount();i++){
				cursor.moveToNext();
				receipt.setId(cursor.getString(cursor.getColumnIndex("id"))) ;
				receipt.setReceivedFrom(cursor.getString(cursor.getColumnIndex("rfrom"))) ;
				receipt.setReceivedBy(cursor.getString(cursor.getColumnIndex("rby"))) ;
				receipt.setDate(cursor.getString(cursor.getColumnIndex("rdate"))) ;
				receipt.setTime(cursor.getString(cursor.getColumnIndex("rtime"))) ;
				receipt.setAmount(readAmount(cursor, "ramount")) ;
				receipt.setMethod(cursor.getString(cursor.getColumnIndex("rmethod"))) ;
				receipt.setReceivedFor(cursor.getString(cursor.getColumnIndex("rfor"))) ;
				receipt.setCurrency(cursor.getString(cursor.getColumnIndex("rcurrency"))) ;
				receipt.setVoidMe(cursor.getString(cursor.getColumnIndex("voidme"))) ;
				receipt.setSignature(cursor.getBlob(cursor.getColumnIndex("signature"))) ;

			}
		}
		cursor.close();
		db.close();
		return receipt;
	}
	/**
	 * Reads every company row into one object; if there were several, the last row's values win.
	 */
	public CompanyDetails getCompanyDetails() {
		db = this.getReadableDatabase();
		String selectQuery = "SELECT * FROM CompanyDetails" ;
		Cursor cursor = db.rawQuery(selectQuery, null);

		CompanyDetails details = new CompanyDetails();

		// first use: store an empty row so later updates have something to change
		if (cursor.getCount()==0){
			// The cursor was counted before this insert, so its count stays 0 and the loop below
			// is skipped. The caller gets the blank strings set here. Logo and signature are left
			// NULL in the new row and unset on the object.
			db.execSQL("INSERT INTO companydetails (companyname,personname,address,taxid,emailid,contactnumber,website,whatsappnumber) " +
					"VALUES('','','','','','','','')");
			details.setCompanyName("");
			details.setPersonName("");
			details.setAddress("");
			details.setTaxId("");
			details.setEmailId("");
			details.setContactNumber("");
			details.setWebsite("");
			details.setWhatsappNumber("");
		}
		if(cursor.getCount()>0){

			for(int i=0; i<cursor.getCount();i++){
				cursor.moveToNext();

				details.setCompanyName(cursor.getString(cursor.getColumnIndex("companyname"))) ;
				details.setPersonName(cursor.getString(cursor.getColumnIndex("personname"))) ;
				details.setAddress(cursor.getString(cursor.getColumnIndex("address"))) ;
				details.setTaxId(cursor.getString(cursor.getColumnIndex("taxid"))) ;
				details.setEmailId(cursor.getString(cursor.getColumnIndex("emailid"))) ;
				details.setContactNumber(cursor.getString(cursor.getColumnIndex("contactnumber"))) ;
				details.setLogo(cursor.getBlob(cursor.getColumnIndex("logo"))) ;
				details.setSignature(cursor.getBlob(cursor.getColumnIndex("signature"))) ;
				details.setWebsite(cursor.getString(cursor.getColumnIndex("website"))) ;
				details.setWhatsappNumber(cursor.getString(cursor.getColumnIndex("whatsappnumber"))) ;

			}
		}
		cursor.close();
		db.close();
		return details;
	}

	/**
	 * Looks up one customer by primary key; with no match the Customer is returned with no setters
	 * called.
	 */
	public Customer getCustomer(String cRecId) {
		db = this.getReadableDatabase();
		String selectQuery = "SELECT * FROM customers where id = ?" ;
		Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(cRecId)});

		Customer customer = new Customer();


		if(cursor.getCount()>0){

			for(int i=0; i<cursor.getCount();i++){
				cursor.moveToNext();
				customer.setId(cursor.getString(cursor.getColumnIndex("id"))) ;
				customer.setName(cursor.getString(cursor.getColumnIndex("cname"))) ;
				customer.setPhone(cursor.getString(cursor.getColumnIndex("cphone"))) ;
				customer.setEmail(cursor.getString(cursor.getColumnIndex("cemail"))) ;

			}
		}
		cursor.close();
		db.close();
		return customer;
	}
	/**
	 * The same lookup for a voucher, filling a VoucherDetails that includes paidmethod; amount
	 * goes through readAmount.
	 */
	public VoucherDetails getPaymentVoucher(String payRecId) {
		db = this.getReadableDatabase();
		String selectQuery = "SELECT * FROM payment_voucher where id = ?" ;
		Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(payRecId)});

		VoucherDetails voucher = new VoucherDetails();


		if(cursor.getCount()>0){

			for(int i=0; i<cursor.getCount();i++){
				cursor.moveToNext();
				voucher.setId(cursor.getString(cursor.getColumnIndex("id"))) ;
				voucher.setPaidTo(cursor.getString(cursor.getColumnIndex("paidto"))) ;
				voucher.setPaidBy(cursor.getString(cursor.getColumnIndex("paidby"))) ;
				voucher.setDate(cursor.getString(cursor.getColumnIndex("pdate"))) ;
				voucher.setTime(cursor.getString(cursor.getColumnIndex("ptime"))) ;
				voucher.setAmount(readAmount(cursor, "amount")) ;
				voucher.setPaidMethod(cursor.getString(cursor.getColumnIndex("paidmethod"))) ;
				voucher.setPaidFor(cursor.getString(cursor.getColumnIndex("paidfor"))) ;
				voucher.setCurrency(cursor.getString(cursor.getColumnIndex("paidcurrency"))) ;
			}
		}
		cursor.close();
		db.close();
		return voucher;
	}
	/**
	 * voidme starts as "0", and rfromid receives the same value as rfrom. SQLiteDatabase.insert
	 * returns the new row id, or -1 when the insert fails.
	 */
	public long insertReceipt(LoanReceipt rec){

		db = this.getReadableDatabase();
		ContentValues newRec = new ContentValues();
		long newRowId;

		newRec.put("rfrom", rec.getReceivedFrom());
		newRec.put("rfromid", rec.getReceivedFrom());
		newRec.put("rby", rec.getReceivedBy());
		newRec.put("rfor", rec.getReceivedFor());
		newRec.put("ramount",rec.getAmount());
		newRec.put("rmethod",rec.getMethod());
		newRec.put("rdate", rec.getDate());
		newRec.put("rtime", rec.getTime());
		newRec.put("rcurrency", rec.getCurrency());
		newRec.put("voidme", "0");
		newRec.put("signature", rec.getSignature());
		newRowId =  db.insert("RECEIPTS", null, newRec);
		db.close();
		return newRowId;
	}
	/**
	 * paidtoid receives paidTo, as rfromid does in insertReceipt. execSQL yields no row id, so the
	 * new row's id is read back with last_insert_rowid() on the same connection.
	 */
	public long insertPaymentVoucher(VoucherDetails voucher){

		db = this.getReadableDatabase();
		String insertQuery =("Insert into Payment_Voucher (paidto, paidtoid, paidby, paidfor, amount, paidmethod, pdate, ptime, paidcurrency) "
				+ "values (?,?,?,?,?,?,?,?,?)");
		Log.d("insert",insertQuery);
		Toast.makeText(context,insertQuery,Toast.LENGTH_LONG);
		db.execSQL(insertQuery, new Object[] {
				voucher.getPaidTo(),
				voucher.getPaidTo(),
				voucher.getPaidBy(),
				voucher.getPaidFor(),
				voucher.getAmount(),
				voucher.getPaidMethod(),
				voucher.getDate(),
				voucher.getTime(),
				voucher.getCurrency()});
		long newRowId = DatabaseUtils.longForQuery(db, "SELECT last_insert_rowid()", null);
		db.close();
		return newRowId;
	}

	/**
	 * Returns the id that AUTOINCREMENT assigned, or -1 when the insert fails.
	 */
	public long insertCustomer(Customer customer){

		db = this.getReadableDatabase();
		ContentValues newRec = new ContentValues();
		long newRowId;

		newRec.put("cname", customer.getName());
		newRec.put("cphone", customer.getPhone());
		newRec.put("cemail", customer.getEmail());

		newRowId =  db.insert("Customers", null, newRec);
		db.close();
		return newRowId;
	}

	/**
	 * The lower-case keys still reach ItemName, ItemDesc and UnitPrice, because SQLite column
	 * names are case-insensitive.
	 */
	public long insertItem(Item item){

		db = this.getReadableDatabase();
		ContentValues newRec = new ContentValues();
		long newRowId;

		newRec.put("itemname", item.getName());
		newRec.put("itemdesc", item.getDescription());
		newRec.put("unitprice", item.getUnitPrice());


		newRowId =  db.insert("ITEMS", null, newRec);
		db.close();
		return newRowId;
	}

	/**
	 * Matches the same fields as searchReceipts, so the total is that of the listed receipts.
	 */
	public double getReceiptsTotalBySearch(String searchCriteria, String searchFieldName, String searchSortOrder){
		Cursor cursor;
		double totalReceipts = 0.000;
		try{

			db = this.getReadableDatabase();
		}
		catch (SQLiteException exception){

		}
		db = this.getReadableDatabase();
		// With criteria "12", the patterns are "12%" and "%12%". A receipt whose rfrom is "12
		// Main", or whose id is 12 or 120, matches by prefix. "Order 12" in rfor matches only
		// because rfor gets the contains pattern. ramount is REAL, so LIKE tests its text, and
		// 12.5 matches "12%".
		String startsWith = searchCriteria + "%";
		String contains = "%" + searchCriteria + "%";
		String selectQuery = "SELECT  * FROM RECEIPTS where ( rfrom like ?"
				+ " or rby like ?"
				+ " or ramount like ?"
				+ " or rfor like ?"
				+ " or id like ?"
				+ " or rdate like ?) ";

		// Arguments bind to placeholders in order. The fourth, for rfor, is the contains pattern,
		// and the sixth adds rdate by prefix.
		cursor = db.rawQuery(selectQuery, new String[] {startsWith, startsWith, startsWith, contains, startsWith, startsWith});
		if(cursor.getCount()>0){
			for(int i=0; i<cursor.getCount();i++){
				cursor.moveToNext();
				totalReceipts += Double.parseDouble(readAmount(cursor, "ramount"));
			}

		}
		cursor.close();
		db.close();
		return totalReceipts;
	}

	/**
	 * Returns matching receipts newest first, built like getAllReceipts. With empty criteria every
	 * pattern becomes "%" or "%%", and id is never NULL, so every receipt is returned. Only
	 * searchCriteria shapes the query.
	 */
	public ArrayList searchReceipts(String searchCriteria, String searchFieldName, String searchSortOrder) {

		db = this.getReadableDatabase();
		String startsWith = searchCriteria + "%";
		String contains = "%" + searchCriteria + "%";
		String selectQuery = "SELECT  * FROM RECEIPTS where ( rfrom like ?"
				+ " or rby like ?"
				+ " or ramount like ?"
				+ " or rfor like ?"
				+ " or id like ?"
				+ " or rdate like ?)"
				+ "  order by id desc";
		Log.d("query",selectQuery);
		LoanReceipt rec;


		ArrayList<LoanReceipt> list = new ArrayList<>();
		Cursor cursor = db.rawQuery(selectQuery, new String[] {startsWith, startsWith, startsWith, contains, startsWith, startsWith});
		// moveToFirst is false when nothing matched, which leaves the list empty.
		if (cursor.moveToFirst()) {
			do {
				rec = new LoanReceipt();
				rec.setId(cursor.getString(cursor.getColumnIndex("id")));
				rec.setReceivedFrom(cursor.getString(cursor.getColumnIndex("rfrom")));

				rec.setReceivedBy(cursor.getString(cursor.getColumnIndex("rby")));
				rec.setDate(cursor.getString(cursor.getColumnIndex("rdate")));
				rec.setTime(cursor.getString(cursor.getColumnIndex("rtime")));
				rec.setAmount(readAmount(cursor, "ramount"));
				rec.setMethod(cursor.getString(cursor.getColumnIndex("rmethod")));
				rec.setReceivedFor(cursor.getString(cursor.getColumnIndex("rfor")));
				rec.setCurrency(cursor.getString(cursor.getColumnIndex("rcurrency")));
				rec.setVoidMe(cursor.getString(cursor.getColumnIndex("voidme")));
				list.add(rec);
			} while (cursor.moveToNext());

		}
		cursor.close();
		db.close();

		return list;
	}

	/**
	 * The query has five placeholders. The fourth, for paidfor, takes the contains pattern, and
	 * the rest match by prefix. No ORDER BY is given.
	 */
	public ArrayList searchPaymentVouchers(String searchCriteria, String searchFieldName, String searchSortOrder) {
		db = this.getReadableDatabase();
		String startsWith = searchCriteria + "%";
		String contains = "%" + searchCriteria + "%";
		String selectQuery = "SELECT  * FROM Payment_voucher where ( paidto like ?"
				+ " or paidby like ?"
				+ " or amount like ?"
				+ " or paidfor like ?"
				+ " or id like ?) ";
		Log.d("query",selectQuery);
		PaymentVoucher voucher;


		ArrayList<PaymentVoucher> list = new ArrayList<>();
		Cursor cursor = db.rawQuery(selectQuery, new String[] {startsWith, startsWith, startsWith, contains, startsWith});
		if (cursor.moveToFirst()) {
			do {
				voucher = new PaymentVoucher();
				voucher.setId(cursor.getString(cursor.getColumnIndex("id")));
				voucher.setPaidTo(cursor.getString(cursor.getColumnIndex("paidto")));

				voucher.setPaidBy(cursor.getString(cursor.getColumnIndex("paidby")));
				voucher.setDate(cursor.getString(cursor.getColumnIndex("pdate")));
				voucher.setTime(cursor.getString(cursor.getColumnIndex("ptime")));
				voucher.setAmount(readAmount(cursor, "amount"));
				voucher.setPaidMethod(cursor.getString(cursor.getColumnIndex("paidmethod")));
				voucher.setPaidFor(cursor.getString(cursor.getColumnIndex("paidfor")));
				voucher.setCurrency(cursor.getString(cursor.getColumnIndex("paidcurrency")));
				list.add(voucher);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();

		return list;
	}
	/**
	 * A name-only search, newest first. Criteria "an" matches both "Anna" and "Dan", because the
	 * pattern is "%an%" and SQLite's LIKE ignores ASCII case by default.
	 */
	public ArrayList searchCustomers(String searchCriteria, String searchFieldName, String searchSortOrder)

	{
			db = this.getReadableDatabase();

		String selectQuery = "SELECT  * FROM CUSTOMERS where ( cname like ?)  order by ID Desc";
		Log.d("query", selectQuery);
		Customer customer;


		ArrayList<Customer> list = new ArrayList<>();
		Cursor cursor = db.rawQuery(selectQuery, new String[] {"%" + searchCriteria + "%"});
		if (cursor.moveToFirst()) {
			do {
				customer = new Customer();
				customer.setId(cursor.getString(cursor.getColumnIndex("id")));
				customer.setName(cursor.getString(cursor.getColumnIndex("cname")));
				customer.setPhone(cursor.getString(cursor.getColumnIndex("cphone")));
				customer.setEmail(cursor.getString(cursor.getColumnIndex("cemail")));
				list.add(customer);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();

		return list;
	}
	/**
	 * An empty where clause makes update change every row. On an empty table it changes none, so
	 * getCompanyDetails must have created the row first. signature is not among these values, so
	 * the stored signature is kept; updateCompanySignature writes it separately.
	 */
	public void updateCompanyDetails(CompanyDetails details){
		db = this.getReadableDatabase();
		ContentValues companyValues = new ContentValues();
		companyValues.put("companyname", details.getCompanyName());
		companyValues.put("personname", details.getPersonName());
		companyValues.put("address", details.getAddress());
		companyValues.put("taxid", details.getTaxId());
		companyValues.put("emailid", details.getEmailId());
		companyValues.put("contactnumber", details.getContactNumber());
		companyValues.put("logo", details.getLogo());
		companyValues.put("website", details.getWebsite());
		companyValues.put("whatsappnumber", details.getWhatsappNumber());
		db.update("companydetails", companyValues, "", null);

		db.close();

	}

	/**
	 * Writes only the signature column, in every row. Any exception is caught and logged.
	 */
	public void updateCompanySignature(CompanyDetails details){
		try {
			db = this.getReadableDatabase();
			ContentValues companyValues = new ContentValues();
			companyValues.put("signature", details.getSignature());
			db.update("companydetails", companyValues, "", null);

			db.close();
		} catch (Exception e) {
			Log.d("SQL",e.getMessage());
		}

	}

	/**
	 * Totals the rows that searchPaymentVouchers lists for the same criteria, using the same query
	 * text and the same five arguments.
	 */
	public double getPaymentsTotalBySearch(String searchCriteria, String searchFieldName, String searchSortOrder){
		Cursor cursor;
		double totalPayments = 0.000;
		try{
			db = this.getReadableDatabase();
		}
		catch (SQLiteException exception){

		}
		db = this.getReadableDatabase();
		String startsWith = searchCriteria + "%";
		String contains = "%" + searchCriteria + "%";
		String selectQuery = "SELECT  * FROM Payment_voucher where ( paidto like ?"
				+ " or paidby like ?"
				+ " or amount like ?"
				+ " or paidfor like ?"
				+ " or id like ?) ";

		cursor = db.rawQuery(selectQuery, new String[] {startsWith, startsWith, startsWith, contains, startsWith});
		if(cursor.getCount()>0){
			for(int i=0; i<cursor.getCount();i++){
				cursor.moveToNext();
				totalPayments += Double.parseDouble(readAmount(cursor, "amount"));
			}

		}
		cursor.close();
		db.close();
		return totalPayments;
	}

	/**
	 * Updates by id. The four values bind in order, so the id goes last. An id with no row changes
	 * nothing.
	 */
	public void updateCustomer(Customer customer) {
		db = this.getReadableDatabase();
		String updateQuery = "update customers set cname = ?,cphone = ?, cemail = ?  where id = ?";

		db.execSQL(updateQuery, new Object[] {customer.getName(), customer.getPhone(), customer.getEmail(), customer.getId()});


		db.close();
	}
	/**
	 * Voiding keeps the row: it stays in lists and searches with voidme "1", while its amount of 0
	 * adds nothing to any total. Voiding a receipt of 250 lowers getReceiptsTotal by 250.
	 */
	public void voidReceipt(LoanReceipt receipt) {
		db = this.getReadableDatabase();
		String updateQuery = "update receipts set voidme = '1', ramount = 0 where id = ?";
		Log.d("void",updateQuery);

		db.execSQL(updateQuery, new Object[] {receipt.getId()});


		db.close();
	}

	/**
	 * Removes the row. The sqlite_sequence value is not lowered, so getNextReceiptId still returns
	 * one past the highest id ever used.
	 */
	public void deleteReceipt(LoanReceipt receipt) {
		db = this.getReadableDatabase();
		db.delete("RECEIPTS", "ID = ?", new String[] {receipt.getId()});


		db.close();
	}

	/**
	 * Deletes only the CUSTOMERS row; receipts keep the name text already stored in rfrom and
	 * rfromid.
	 */
	public void deleteCustomer(Customer customer) {
		db = this.getReadableDatabase();
		db.delete("Customers", "ID = ?", new String[] {customer.getId()});


		db.close();
	}

	/**
	 * Rewrites all three item fields by id; an id with no row changes nothing.
	 */
	public void updateItem(Item item) {
		db = this.getReadableDatabase();
		db.execSQL("update items set ItemName = ?, ItemDesc = ?, UnitPrice = ? where id = ?",
				new Object[] {item.getName(), item.getDescription(), item.getUnitPrice(), item.getId()});
		db.close();
	}

	/**
	 * Deletes by primary key; an id with no row deletes nothing.
	 */
	public void deleteItem(Item item) {
		db = this.getReadableDatabase();
		db.delete("ITEMS", "ID = ?", new String[] {item.getId()});
		db.close();
	}

	/**
	 * The same delete by id for vouchers, taking the id from a VoucherDetails.
	 */
	public void deletePaymentVoucher(VoucherDetails p) {
		db = this.getReadableDatabase();
		db.delete("Payment_Voucher", "ID = ?", new String[] {p.getId()});


		db.close();
	}

}
