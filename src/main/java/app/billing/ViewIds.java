package app.billing;

/**
 * Holds integer ids as static fields only; the class is abstract, so it is never instantiated and
 * serves purely as a lookup namespace. Every field name ends with the exact value it holds. Code
 * that refers to an id by field name therefore gets that same number, and a field whose value no
 * longer matched its name would silently mislead every reader.
 */
public abstract class ViewIds {
	/**
	 * The fields are static but not final. That makes them ordinary variables rather than
	 * compile-time constants. They cannot be used as switch case labels, and any code may reassign
	 * them at runtime, changing the id for every later reader. Treat them as read-only.
	 */
	public static int view_2131296394 = 2131296394;
	public static int view_2131296580 = 2131296580;
	public static int view_2131296929 = 2131296929;
	public static int view_2131296397 = 2131296397;
	public static int view_2131296605 = 2131296605;
	public static int view_2131296930 = 2131296930;
	public static int view_2131296398 = 2131296398;
	public static int view_2131296606 = 2131296606;
	public static int view_2131296931 = 2131296931;
	public static int view_2131296399 = 2131296399;
	public static int view_2131296643 = 2131296643;
	public static int view_2131296946 = 2131296946;
	public static int view_2131296400 = 2131296400;
	public static int view_2131296644 = 2131296644;
	public static int view_2131296948 = 2131296948;
	public static int view_2131296405 = 2131296405;
	public static int view_2131296645 = 2131296645;
	public static int view_2131296406 = 2131296406;
	public static int view_2131296646 = 2131296646;
	public static int view_2131296407 = 2131296407;
	public static int view_2131296647 = 2131296647;
	/**
	 * Declaration order is not numeric and carries no meaning. Ids are looked up by name, so
	 * fields may be regrouped or sorted freely without changing behaviour.
	 */
	public static int view_2131296419 = 2131296419;
	public static int view_2131296648 = 2131296648;
	public static int view_2131296420 = 2131296420;
	public static int view_2131296649 = 2131296649;
	public static int view_2131296423 = 2131296423;
	public static int view_2131296650 = 2131296650;
	public static int view_2131296477 = 2131296477;
	public static int view_2131296651 = 2131296651;
	public static int view_2131296492 = 2131296492;
	public static int view_2131296652 = 2131296652;
	public static int view_2131296493 = 2131296493;
	public static int view_2131296653 = 2131296653;
	public static int view_2131296494 = 2131296494;
	public static int view_2131296654 = 2131296654;
	public static int view_2131296495 = 2131296495;
	public static int view_2131296655 = 2131296655;
	public static int view_2131296496 = 2131296496;
	public static int view_2131296656 = 2131296656;
	public static int view_2131296497 = 2131296497;
	public static int view_2131296657 = 2131296657;
	public static int view_2131296498 = 2131296498;
	public static int view_2131296757 = 2131296757;
	public static int view_2131296499 = 2131296499;
	public static int view_2131296758 = 2131296758;
	public static int view_2131296500 = 2131296500;
	public static int view_2131296771 = 2131296771;
	public static int view_2131296501 = 2131296501;
	public static int view_2131296783 = 2131296783;
	public static int view_2131296502 = 2131296502;
	public static int view_2131296820 = 2131296820;
	public static int view_2131296503 = 2131296503;
	public static int view_2131296821 = 2131296821;
	public static int view_2131296504 = 2131296504;
	public static int view_2131296822 = 2131296822;
	public static int view_2131296505 = 2131296505;
	public static int view_2131296823 = 2131296823;
	/**
	 * Values here are smaller than those declared above. Nothing assumes the ids are ascending,
	 * contiguous or unique in range, so no loop or range check over them is valid.
	 */
	public static int view_2131296259 = 2131296259;
	public static int view_2131296506 = 2131296506;
	public static int view_2131296824 = 2131296824;
	public static int view_2131296262 = 2131296262;
	public static int view_2131296507 = 2131296507;
	public static int view_2131296825 = 2131296825;
	public static int view_2131296274 = 2131296274;
	public static int view_2131296508 = 2131296508;
	public static int view_2131296826 = 2131296826;
	public static int view_2131296333 = 2131296333;
	public static int view_2131296509 = 2131296509;
	public static int view_2131296849 = 2131296849;
	public static int view_2131296354 = 2131296354;
	public static int view_2131296510 = 2131296510;
	public static int view_2131296891 = 2131296891;
	public static int view_2131296360 = 2131296360;
	public static int view_2131296511 = 2131296511;
	public static int view_2131296892 = 2131296892;
	public static int view_2131296362 = 2131296362;
	public static int view_2131296512 = 2131296512;
	public static int view_2131296905 = 2131296905;
	public static int view_2131296373 = 2131296373;
	public static int view_2131296513 = 2131296513;
	public static int view_2131296906 = 2131296906;
	public static int view_2131296374 = 2131296374;
	public static int view_2131296514 = 2131296514;
	public static int view_2131296907 = 2131296907;
	public static int view_2131296375 = 2131296375;
	public static int view_2131296515 = 2131296515;
	public static int view_2131296908 = 2131296908;
	public static int view_2131296376 = 2131296376;
	public static int view_2131296516 = 2131296516;
	public static int view_2131296909 = 2131296909;
	public static int view_2131296377 = 2131296377;
	public static int view_2131296517 = 2131296517;
	public static int view_2131296910 = 2131296910;
	public static int view_2131296378 = 2131296378;
	public static int view_2131296518 = 2131296518;
	public static int view_2131296911 = 2131296911;
	public static int view_2131296379 = 2131296379;
	public static int view_2131296519 = 2131296519;
	public static int view_2131296912 = 2131296912;
	public static int view_2131296380 = 2131296380;
	public static int view_2131296520 = 2131296520;
	public static int view_2131296913 = 2131296913;
	public static int view_2131296382 = 2131296382;
	public static int view_2131296521 = 2131296521;
	public static int view_2131296914 = 2131296914;
	public static int view_2131296383 = 2131296383;
	public static int view_2131296522 = 2131296522;
	public static int view_2131296915 = 2131296915;
	public static int view_2131296384 = 2131296384;
	public static int view_2131296523 = 2131296523;
	public static int view_2131296916 = 2131296916;
	public static int view_2131296385 = 2131296385;
	public static int view_2131296524 = 2131296524;
	public static int view_2131296917 = 2131296917;
	public static int view_2131296386 = 2131296386;
	public static int view_2131296525 = 2131296525;
	public static int view_2131296918 = 2131296918;
	public static int view_2131296387 = 2131296387;
	public static int view_2131296526 = 2131296526;
	/**
	 * Gaps between neighbouring values are normal. Skipped numbers simply have no field here, and
	 * code must not derive one id by adding an offset to another.
	 */
	public static int view_2131296920 = 2131296920;
	public static int view_2131296388 = 2131296388;
	public static int view_2131296530 = 2131296530;
	public static int view_2131296924 = 2131296924;
	public static int view_2131296389 = 2131296389;
	public static int view_2131296556 = 2131296556;
	public static int view_2131296925 = 2131296925;
	public static int view_2131296390 = 2131296390;
	public static int view_2131296570 = 2131296570;
	public static int view_2131296926 = 2131296926;
	public static int view_2131296392 = 2131296392;
	public static int view_2131296576 = 2131296576;
	public static int view_2131296927 = 2131296927;
	public static int view_2131296393 = 2131296393;
	public static int view_2131296579 = 2131296579;
	public static int view_2131296928 = 2131296928;
}
