/*
 * Holds two kinds of public data and no behaviour: int constants used as zero-based positions, and
 * int arrays whose entries are attribute ids. Lookup code elsewhere picks one array, then reads
 * one entry from it with a position constant. A constant therefore means something only together
 * with the array it is applied to, and nothing in this class records which array that is. The
 * class has no methods or instance state; Java's static initializers fill every field when the
 * class is first loaded, so no call order is needed. Every field is public, static and final, so
 * all callers share the same array objects.
 */
package app.resources;

// Styleable tables: attribute id arrays and the index constants used to read them.
public final class ResourceIdTable {

    /**
     * Each ID_ field is a static final int set from a literal, so Java treats it as a constant
     * variable and copies its value into every class that reads it when that class is compiled. A
     * changed number here reaches those classes only after they are recompiled as well. The values
     * are positions, not ids: ID_1 = 6 selects the seventh entry of whatever array it is applied
     * to, and it needs that array to hold at least seven entries.
     */
    public static final int ID_1 = 6;
    /**
     * A position is valid only when it is below the length of the array it is read from; otherwise
     * the read throws ArrayIndexOutOfBoundsException. ID_2 = 1 reads 2130969153, the last entry of
     * the two-entry ATTRS_6, but it throws against the one-entry ATTRS_2, whose only valid
     * position is 0.
     */
    public static final int ID_2 = 1;
    public static final int ID_3 = 2;
    /**
     * Zero is the first slot, so ID_4 is in range for every non-empty array here, including
     * single-entry ones such as ATTRS_3. It is out of range only for the empty ATTRS_4.
     */
    public static final int ID_4 = 0;
    public static final int ID_5 = 4;
    /**
     * Reading ID_6 = 24 needs an array of at least 25 entries. Against ATTRS_1, which has 29, it
     * yields 2130969468. Against the six-entry ATTRS_5 it throws.
     */
    public static final int ID_6 = 24;
    public static final int ID_7 = 33;
    public static final int ID_8 = 7;
    /**
     * ID_3 and ID_9 both hold 2, and many other constants repeat values as well. At run time equal
     * numbers are interchangeable, so their field names are the only thing that keeps them apart.
     * Merging or renumbering constants by value would change which entry some caller reads.
     */
    public static final int ID_9 = 2;
    public static final int ID_10 = 3;
    public static final int ID_11 = 1;
    public static final int ID_12 = 5;
    public static final int ID_13 = 25;
    public static final int ID_14 = 34;
    public static final int ID_15 = 8;
    public static final int ID_16 = 4;
    public static final int ID_17 = 2;
    public static final int ID_18 = 6;
    /**
     * ID_19 = 35 needs at least 36 entries. ATTRS_26 has 42, so position 35 there reads
     * 2130969133. ATTRS_25, with 13 entries, is far too short.
     */
    public static final int ID_19 = 35;
    public static final int ID_20 = 0;
    public static final int ID_21 = 9;
    public static final int ID_22 = 5;
    public static final int ID_23 = 3;
    public static final int ID_24 = 9;
    public static final int ID_25 = 0;
    public static final int ID_26 = 36;
    public static final int ID_27 = 1;
    public static final int ID_28 = 10;
    public static final int ID_29 = 6;
    public static final int ID_30 = 4;
    public static final int ID_31 = 10;
    public static final int ID_32 = 1;
    public static final int ID_33 = 37;
    public static final int ID_34 = 2;
    public static final int ID_35 = 11;
    public static final int ID_36 = 7;
    public static final int ID_37 = 5;
    public static final int ID_38 = 2;
    public static final int ID_39 = 38;
    public static final int ID_40 = 3;
    public static final int ID_41 = 12;
    public static final int ID_42 = 8;
    public static final int ID_43 = 6;
    public static final int ID_44 = 3;
    public static final int ID_45 = 39;
    public static final int ID_46 = 4;
    public static final int ID_47 = 13;
    public static final int ID_48 = 9;
    public static final int ID_49 = 7;
    public static final int ID_50 = 4;
    public static final int ID_51 = 40;
    public static final int ID_52 = 5;
    public static final int ID_53 = 14;
    public static final int ID_54 = 8;
    public static final int ID_55 = 0;
    public static final int ID_56 = 5;
    public static final int ID_57 = 41;
    public static final int ID_58 = 6;
    public static final int ID_59 = 15;
    public static final int ID_60 = 0;
    public static final int ID_61 = 9;
    public static final int ID_62 = 1;
    public static final int ID_63 = 6;
    public static final int ID_64 = 42;
    public static final int ID_65 = 16;
    public static final int ID_66 = 1;
    public static final int ID_67 = 10;
    public static final int ID_68 = 2;
    public static final int ID_69 = 7;
    public static final int ID_70 = 43;
    public static final int ID_71 = 17;
    public static final int ID_72 = 2;
    public static final int ID_73 = 11;
    public static final int ID_74 = 3;
    public static final int ID_75 = 8;
    public static final int ID_76 = 44;
    public static final int ID_77 = 0;
    public static final int ID_78 = 18;
    public static final int ID_79 = 0;
    public static final int ID_80 = 3;
    public static final int ID_81 = 12;
    public static final int ID_82 = 4;
    public static final int ID_83 = 9;
    public static final int ID_84 = 45;
    public static final int ID_85 = 1;
    public static final int ID_86 = 19;
    public static final int ID_87 = 2;
    public static final int ID_88 = 4;
    public static final int ID_89 = 13;
    public static final int ID_90 = 5;
    public static final int ID_91 = 10;
    public static final int ID_92 = 46;
    public static final int ID_93 = 2;
    public static final int ID_94 = 20;
    public static final int ID_95 = 3;
    public static final int ID_96 = 5;
    public static final int ID_97 = 14;
    public static final int ID_98 = 6;
    public static final int ID_99 = 12;
    public static final int ID_100 = 47;
    public static final int ID_101 = 3;
    public static final int ID_102 = 21;
    public static final int ID_103 = 4;
    /**
     * Like every constant of 0, ID_104 always lands on an array's first entry, which stays the
     * same when entries are added or removed later in that array. Any larger position moves onto a
     * different id whenever an entry before it is inserted or removed.
     */
    public static final int ID_104 = 0;
    public static final int ID_105 = 6;
    public static final int ID_106 = 15;
    public static final int ID_107 = 7;
    public static final int ID_108 = 14;
    public static final int ID_109 = 48;
    public static final int ID_110 = 4;
    public static final int ID_111 = 22;
    public static final int ID_112 = 5;
    public static final int ID_113 = 10;
    public static final int ID_114 = 16;
    public static final int ID_115 = 49;
    public static final int ID_116 = 5;
    public static final int ID_117 = 23;
    public static final int ID_118 = 0;
    public static final int ID_119 = 11;
    public static final int ID_120 = 17;
    public static final int ID_121 = 0;
    public static final int ID_122 = 50;
    public static final int ID_123 = 6;
    public static final int ID_124 = 24;
    public static final int ID_125 = 0;
    public static final int ID_126 = 1;
    public static final int ID_127 = 18;
    public static final int ID_128 = 51;
    public static final int ID_129 = 7;
    public static final int ID_130 = 25;
    public static final int ID_131 = 1;
    public static final int ID_132 = 2;
    public static final int ID_133 = 0;
    public static final int ID_134 = 19;
    public static final int ID_135 = 0;
    public static final int ID_136 = 52;
    public static final int ID_137 = 8;
    public static final int ID_138 = 26;
    public static final int ID_139 = 3;
    public static final int ID_140 = 1;
    public static final int ID_141 = 20;
    public static final int ID_142 = 1;
    public static final int ID_143 = 53;
    public static final int ID_144 = 9;
    public static final int ID_145 = 27;
    public static final int ID_146 = 0;
    public static final int ID_147 = 4;
    public static final int ID_148 = 2;
    public static final int ID_149 = 54;
    public static final int ID_150 = 10;
    public static final int ID_151 = 28;
    public static final int ID_152 = 1;
    public static final int ID_153 = 5;
    public static final int ID_154 = 0;
    public static final int ID_155 = 3;
    /**
     * ID_156 = 57 fits only arrays of 58 or more entries. Of the arrays below, that rules out
     * everything except the few very long ones, such as ATTRS_18, ATTRS_35, ATTRS_36, ATTRS_38,
     * ATTRS_60 and ATTRS_120.
     */
    public static final int ID_156 = 57;
    public static final int ID_157 = 29;
    public static final int ID_158 = 2;
    public static final int ID_159 = 6;
    public static final int ID_160 = 1;
    public static final int ID_161 = 4;
    public static final int ID_162 = 58;
    public static final int ID_163 = 30;
    public static final int ID_164 = 3;
    public static final int ID_165 = 7;
    public static final int ID_166 = 0;
    public static final int ID_167 = 5;
    public static final int ID_168 = 59;
    public static final int ID_169 = 0;
    public static final int ID_170 = 31;
    public static final int ID_171 = 4;
    public static final int ID_172 = 8;
    public static final int ID_173 = 0;
    public static final int ID_174 = 1;
    public static final int ID_175 = 6;
    public static final int ID_176 = 60;
    public static final int ID_177 = 1;
    public static final int ID_178 = 32;
    public static final int ID_179 = 5;
    public static final int ID_180 = 9;
    public static final int ID_181 = 1;
    public static final int ID_182 = 2;
    public static final int ID_183 = 7;
    public static final int ID_184 = 61;
    public static final int ID_185 = 2;
    public static final int ID_186 = 33;
    public static final int ID_187 = 6;
    public static final int ID_188 = 10;
    public static final int ID_189 = 0;
    public static final int ID_190 = 8;
    public static final int ID_191 = 62;
    public static final int ID_192 = 3;
    public static final int ID_193 = 34;
    public static final int ID_194 = 7;
    public static final int ID_195 = 11;
    public static final int ID_196 = 0;
    public static final int ID_197 = 0;
    public static final int ID_198 = 9;
    public static final int ID_199 = 63;
    public static final int ID_200 = 4;
    public static final int ID_201 = 35;
    public static final int ID_202 = 8;
    public static final int ID_203 = 12;
    public static final int ID_204 = 1;
    public static final int ID_205 = 1;
    public static final int ID_206 = 10;
    /**
     * At 64, ID_207 is the largest position in the table. ATTRS_120 has exactly 65 entries, so 64
     * is its last slot and reads 2130969677. One entry fewer in that array would make this
     * position throw there.
     */
    public static final int ID_207 = 64;
    public static final int ID_208 = 5;
    public static final int ID_209 = 36;
    public static final int ID_210 = 9;
    public static final int ID_211 = 13;
    public static final int ID_212 = 2;
    public static final int ID_213 = 2;
    public static final int ID_214 = 11;
    public static final int ID_215 = 6;
    public static final int ID_216 = 37;
    public static final int ID_217 = 10;
    public static final int ID_218 = 14;
    public static final int ID_219 = 3;
    public static final int ID_220 = 12;
    public static final int ID_221 = 0;
    public static final int ID_222 = 7;
    public static final int ID_223 = 39;
    public static final int ID_224 = 11;
    public static final int ID_225 = 15;
    public static final int ID_226 = 0;
    public static final int ID_227 = 0;
    public static final int ID_228 = 4;
    public static final int ID_229 = 13;
    public static final int ID_230 = 1;
    public static final int ID_231 = 8;
    public static final int ID_232 = 40;
    public static final int ID_233 = 12;
    public static final int ID_234 = 16;
    public static final int ID_235 = 1;
    public static final int ID_236 = 5;
    public static final int ID_237 = 14;
    public static final int ID_238 = 2;
    public static final int ID_239 = 9;
    public static final int ID_240 = 41;
    public static final int ID_241 = 15;
    public static final int ID_242 = 19;
    public static final int ID_243 = 2;
    public static final int ID_244 = 0;
    public static final int ID_245 = 6;
    public static final int ID_246 = 15;
    public static final int ID_247 = 10;
    public static final int ID_248 = 16;
    public static final int ID_249 = 20;
    public static final int ID_250 = 7;
    public static final int ID_251 = 16;
    public static final int ID_252 = 11;
    public static final int ID_253 = 0;
    public static final int ID_254 = 8;
    public static final int ID_255 = 17;
    public static final int ID_256 = 0;
    public static final int ID_257 = 12;
    public static final int ID_258 = 1;
    /**
     * ID_259 through ID_262 are four consecutive constants that all hold 0. Each reads the first
     * entry of its array, whichever array that is.
     */
    public static final int ID_259 = 0;
    public static final int ID_260 = 0;
    public static final int ID_261 = 0;
    public static final int ID_262 = 0;
    public static final int ID_263 = 9;
    public static final int ID_264 = 18;
    public static final int ID_265 = 1;
    public static final int ID_266 = 13;
    public static final int ID_267 = 2;
    public static final int ID_268 = 1;
    public static final int ID_269 = 1;
    public static final int ID_270 = 1;
    public static final int ID_271 = 10;
    public static final int ID_272 = 19;
    public static final int ID_273 = 2;
    public static final int ID_274 = 14;
    public static final int ID_275 = 3;
    public static final int ID_276 = 0;
    public static final int ID_277 = 2;
    public static final int ID_278 = 2;
    public static final int ID_279 = 2;
    public static final int ID_280 = 11;
    public static final int ID_281 = 20;
    public static final int ID_282 = 3;
    public static final int ID_283 = 15;
    public static final int ID_284 = 4;
    public static final int ID_285 = 1;
    public static final int ID_286 = 3;
    public static final int ID_287 = 12;
    public static final int ID_288 = 21;
    public static final int ID_289 = 4;
    public static final int ID_290 = 16;
    public static final int ID_291 = 5;
    public static final int ID_292 = 1;
    public static final int ID_293 = 4;
    public static final int ID_294 = 13;
    public static final int ID_295 = 22;
    public static final int ID_296 = 5;
    public static final int ID_297 = 6;
    public static final int ID_298 = 2;
    public static final int ID_299 = 5;
    public static final int ID_300 = 14;
    public static final int ID_301 = 23;
    public static final int ID_302 = 6;
    public static final int ID_303 = 3;
    public static final int ID_304 = 6;
    public static final int ID_305 = 15;
    public static final int ID_306 = 24;
    public static final int ID_307 = 7;
    public static final int ID_308 = 3;
    public static final int ID_309 = 0;
    public static final int ID_310 = 4;
    public static final int ID_311 = 7;
    public static final int ID_312 = 16;
    public static final int ID_313 = 25;
    public static final int ID_314 = 0;
    public static final int ID_315 = 1;
    public static final int ID_316 = 6;
    public static final int ID_317 = 8;
    public static final int ID_318 = 17;
    public static final int ID_319 = 26;
    public static final int ID_320 = 0;
    public static final int ID_321 = 1;
    public static final int ID_322 = 2;
    public static final int ID_323 = 7;
    public static final int ID_324 = 9;
    public static final int ID_325 = 18;
    public static final int ID_326 = 27;
    public static final int ID_327 = 0;
    public static final int ID_328 = 1;
    public static final int ID_329 = 8;
    public static final int ID_330 = 19;
    public static final int ID_331 = 28;
    public static final int ID_332 = 1;
    public static final int ID_333 = 2;
    public static final int ID_334 = 0;
    public static final int ID_335 = 9;
    public static final int ID_336 = 0;
    public static final int ID_337 = 20;
    public static final int ID_338 = 29;
    public static final int ID_339 = 3;
    public static final int ID_340 = 1;
    public static final int ID_341 = 1;
    public static final int ID_342 = 21;
    public static final int ID_343 = 30;
    public static final int ID_344 = 4;
    public static final int ID_345 = 2;
    public static final int ID_346 = 0;
    public static final int ID_347 = 2;
    public static final int ID_348 = 22;
    public static final int ID_349 = 31;
    public static final int ID_350 = 5;
    public static final int ID_351 = 0;
    public static final int ID_352 = 1;
    public static final int ID_353 = 3;
    public static final int ID_354 = 23;
    public static final int ID_355 = 32;

    /**
     * ATTRS_1 has 29 entries, stored in ascending order. Positions are fixed by that order, so
     * inserting or removing an id moves every later entry by one slot. For example, dropping
     * 2130968691 at position 1 would make position 24 read 2130969670 instead of 2130969468. Any
     * constant that pointed past the change would then name a different id, with no error raised.
     */
    public static final int[] ATTRS_1 = {2130968684, 2130968691, 2130968692, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968958, 2130968976, 2130968977, 2130969001, 2130969111, 2130969118, 2130969124, 2130969125, 2130969128, 2130969147, 2130969169, 2130969289, 2130969410, 2130969459, 2130969467, 2130969468, 2130969670, 2130969674, 2130969778, 2130969790};
    /**
     * final fixes only the array reference; the elements remain assignable. A write such as
     * ATTRS_2[0] = x would be seen by every reader of this class for the life of the class. The
     * single id here, 16842931, is also the first entry of ATTRS_40 and ATTRS_62.
     */
    public static final int[] ATTRS_2 = {16842931};
    /**
     * 16843071 is the only entry here. It also appears inside ATTRS_25, ATTRS_35, ATTRS_36,
     * ATTRS_38 and ATTRS_120, each time at a different position.
     */
    public static final int[] ATTRS_3 = {16843071};
    /**
     * ATTRS_4 has length 0. A loop over it does nothing, and every position, including 0, throws
     * when read from it.
     */
    public static final int[] ATTRS_4 = {};
    /**
     * Five of these six ids also occur in ATTRS_1, but at other positions. 2130969111 is position
     * 3 here and position 13 in ATTRS_1, so a position chosen for one array cannot be carried over
     * to the other.
     */
    public static final int[] ATTRS_5 = {2130968684, 2130968691, 2130968860, 2130969111, 2130969674, 2130969790};
    public static final int[] ATTRS_6 = {2130969025, 2130969153};
    /**
     * The eight entries give valid positions 0 to 7, so a constant of 7 such as ID_8 lands on the
     * last entry, 2130969558.
     */
    public static final int[] ATTRS_7 = {16842994, 2130968782, 2130968783, 2130969277, 2130969278, 2130969404, 2130969555, 2130969558};
    /**
     * ATTRS_8 and ATTRS_111 hold the same six ids in the same order, but they are two separate
     * arrays. They compare unequal with == and equal with Arrays.equals, and a write into one is
     * not seen through the other.
     */
    public static final int[] ATTRS_8 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] ATTRS_9 = {16842960, 16843161};
    /**
     * 16843161 is the first entry here, the second entry of ATTRS_9 and the only entry of
     * ATTRS_112, so the same id is read at position 0, 1 or 0 depending on the array.
     */
    public static final int[] ATTRS_10 = {16843161, 16843849, 16843850, 16843851};
    public static final int[] ATTRS_11 = {16842964, 16843919, 16844096, 2130969001, 2130969029, 2130969267, 2130969268, 2130969654};
    public static final int[] ATTRS_12 = {2130969648, 2130969649, 2130969651, 2130969652};
    public static final int[] ATTRS_13 = {2130969262, 2130969263};
    public static final int[] ATTRS_14 = {16843033, 2130969577, 2130969776, 2130969777};
    public static final int[] ATTRS_15 = {16843074, 2130969772, 2130969773, 2130969774};
    public static final int[] ATTRS_16 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] ATTRS_17 = {16842804, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968985, 2130968986, 2130968987, 2130968988, 2130968990, 2130968991, 2130968992, 2130968993, 2130969068, 2130969090, 2130969099, 2130969192, 2130969270, 2130969714, 2130969748};
    /**
     * ATTRS_18 holds well over a hundred entries, so every position constant in the table, up to
     * 64, is in range for it. Even so, an in-range read is not proof that the constant was meant
     * for this array.
     */
    public static final int[] ATTRS_18 = {16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968614, 2130968657, 2130968658, 2130968659, 2130968660, 2130968677, 2130968757, 2130968775, 2130968776, 2130968777, 2130968778, 2130968779, 2130968785, 2130968786, 2130968808, 2130968817, 2130968868, 2130968869, 2130968870, 2130968871, 2130968872, 2130968873, 2130968874, 2130968881, 2130968882, 2130968889, 2130968929, 2130968973, 2130968974, 2130968975, 2130968978, 2130968980, 2130968995, 2130968996, 2130968998, 2130968999, 2130969000, 2130969124, 2130969141, 2130969273, 2130969274, 2130969275, 2130969276, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969436, 2130969437, 2130969438, 2130969458, 2130969460, 2130969481, 2130969483, 2130969484, 2130969485, 2130969533, 2130969534, 2130969535, 2130969536, 2130969568, 2130969569, 2130969681, 2130969725, 2130969727, 2130969728, 2130969729, 2130969731, 2130969732, 2130969733, 2130969734, 2130969742, 2130969743, 2130969792, 2130969793, 2130969794, 2130969795, 2130969825, 2130969839, 2130969840, 2130969841, 2130969842, 2130969843, 2130969844, 2130969845, 2130969846, 2130969847, 2130969848};
    public static final int[] ATTRS_19 = {2130968685, 2130968696, 2130968698, 2130969126, 2130969341, 2130969417, 2130969824};
    public static final int[] ATTRS_20 = {16843065, 2130969116, 2130969148, 2130969365, 2130969547, 2130969549, 2130969802, 2130969805, 2130969807};
    public static final int[] ATTRS_21 = {2130968693, 2130969001, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969119, 2130969429, 2130969431, 2130969432};
    public static final int[] ATTRS_22 = {2130969164};
    /**
     * ATTRS_23 ends with the same four ids that make up all of ATTRS_54 (2130969429, 2130969431,
     * 2130969432, 2130969435). In ATTRS_54 they sit at positions 0 to 3; here they sit near the
     * end, behind 14 other entries.
     */
    public static final int[] ATTRS_23 = {16843039, 16843840, 2130968693, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731, 2130968733, 2130968734, 2130968735, 2130969105, 2130969429, 2130969431, 2130969432, 2130969435, 2130969541, 2130969544};
    public static final int[] ATTRS_24 = {2130968661};
    public static final int[] ATTRS_25 = {16843071, 16843072, 2130968789, 2130968790, 2130968791, 2130968793, 2130968794, 2130968795, 2130968920, 2130968921, 2130968923, 2130968924, 2130968926};
    public static final int[] ATTRS_26 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968811, 2130968812, 2130968815, 2130968816, 2130968818, 2130968819, 2130968820, 2130968822, 2130968823, 2130968824, 2130968825, 2130968826, 2130968827, 2130968828, 2130968833, 2130968834, 2130968835, 2130968837, 2130968853, 2130968854, 2130968855, 2130968856, 2130968857, 2130968858, 2130968859, 2130969017, 2130969117, 2130969129, 2130969133, 2130969497, 2130969541, 2130969544, 2130969552, 2130969744, 2130969753};
    /**
     * 2130969538 and 2130969560 sit at positions 4 and 6 here, but at positions 1 and 2 in
     * ATTRS_69. This shows again that shared ids do not share positions.
     */
    public static final int[] ATTRS_27 = {2130968810, 2130968829, 2130968830, 2130968831, 2130969538, 2130969559, 2130969560};
    public static final int[] ATTRS_28 = {2130969149, 2130969151, 2130969152};
    public static final int[] ATTRS_29 = {2130968849, 2130968852};
    public static final int[] ATTRS_30 = {2130968850, 2130969333, 2130969539};
    public static final int[] ATTRS_31 = {2130968864, 2130968865, 2130968927, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037, 2130969040, 2130969101, 2130969346, 2130969528, 2130969530, 2130969655, 2130969778, 2130969780, 2130969781, 2130969791};
    public static final int[] ATTRS_32 = {2130969200, 2130969201};
    public static final int[] ATTRS_33 = {16843173, 16843551, 16844359, 2130968662, 2130969188};
    public static final int[] ATTRS_34 = {16843015, 2130968780, 2130968787, 2130968788};
    /**
     * ATTRS_35 and ATTRS_38 match for positions 0 to 12. ATTRS_38 then adds 16843189 and 16843190,
     * which ATTRS_35 lacks, so position 13 reads 16843551 here and 16843189 there. From that point
     * the two arrays stay out of step.
     */
    public static final int[] ATTRS_35 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968665, 2130968666, 2130968722, 2130968723, 2130968724, 2130968807, 2130968909, 2130968910, 2130968984, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969107, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969260, 2130969266, 2130969398, 2130969399, 2130969444, 2130969451, 2130969456, 2130969475, 2130969476, 2130969477, 2130969810, 2130969812, 2130969814, 2130969830};
    public static final int[] ATTRS_36 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968722, 2130968723, 2130968724, 2130968807, 2130968841, 2130968842, 2130968843, 2130968844, 2130968845, 2130968906, 2130968909, 2130968910, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969107, 2130969194, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969260, 2130969261, 2130969266};
    public static final int[] ATTRS_37 = {2130968912, 2130969455};
    /**
     * Beyond the early two-entry shift against ATTRS_35, ATTRS_38 also lacks 2130969220 and
     * 2130969243, which ATTRS_35 holds. Each missing id pulls the later entries one more slot
     * lower, so long runs of shared ids still sit at different positions in the two arrays.
     */
    public static final int[] ATTRS_38 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968665, 2130968666, 2130968722, 2130968723, 2130968724, 2130968807, 2130968905, 2130968909, 2130968910, 2130968972, 2130968984, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969107, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969244, 2130969245, 2130969246, 2130969247, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969260, 2130969266, 2130969398, 2130969399, 2130969444, 2130969451, 2130969456, 2130969477, 2130969812, 2130969814};
    public static final int[] ATTRS_39 = {2130969187, 2130969653};
    public static final int[] ATTRS_40 = {16842931, 2130969197, 2130969198, 2130969199, 2130969248, 2130969258, 2130969259};
    public static final int[] ATTRS_41 = {2130968675, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968959, 2130968960, 2130968961, 2130969358};
    public static final int[] ATTRS_42 = {2130968671, 2130968672, 2130968721, 2130968867, 2130968989, 2130969104, 2130969567, 2130969760};
    public static final int[] ATTRS_43 = {2130968863, 2130969001, 2130969038, 2130969117, 2130969552, 2130969557};
    public static final int[] ATTRS_44 = {2130968725, 2130968726};
    public static final int[] ATTRS_45 = {16842766, 2130968693, 2130968694, 2130968756, 2130969001, 2130969017, 2130969046, 2130969047, 2130969117, 2130969127, 2130969344, 2130969465, 2130969497, 2130969541, 2130969544, 2130969552, 2130969821};
    public static final int[] ATTRS_46 = {2130968725};
    public static final int[] ATTRS_47 = {2130969178, 2130969271};
    public static final int[] ATTRS_48 = {2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097};
    public static final int[] ATTRS_49 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969089, 2130969098, 2130969099, 2130969100, 2130969819};
    public static final int[] ATTRS_50 = {16843017, 16843264, 2130969102};
    public static final int[] ATTRS_51 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] ATTRS_52 = {16843173, 16844052};
    public static final int[] ATTRS_53 = {2130968664, 2130968753, 2130968774, 2130968928, 2130968949, 2130969142, 2130969143, 2130969144, 2130969145, 2130969427, 2130969499, 2130969500, 2130969507, 2130969832};
    public static final int[] ATTRS_54 = {2130969429, 2130969431, 2130969432, 2130969435};
    public static final int[] ATTRS_55 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968951, 2130969103, 2130969398, 2130969400, 2130969810, 2130969812, 2130969814};
    /**
     * ATTRS_56 and ATTRS_58 both have 21 entries and agree on positions 0 to 15. Position 16 reads
     * 2130969834 here and 2130969833 in ATTRS_58, because this array ends with 2130969838 where
     * ATTRS_58 begins its tail with 2130969833.
     */
    public static final int[] ATTRS_56 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968951, 2130969103, 2130969398, 2130969400, 2130969812, 2130969814, 2130969834, 2130969835, 2130969836, 2130969837, 2130969838};
    public static final int[] ATTRS_57 = {2130968951, 2130968984, 2130969103, 2130969185, 2130969400, 2130969444, 2130969446, 2130969447, 2130969448, 2130969449, 2130969561, 2130969812};
    public static final int[] ATTRS_58 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968951, 2130969103, 2130969398, 2130969400, 2130969812, 2130969814, 2130969833, 2130969834, 2130969835, 2130969836, 2130969837};
    public static final int[] ATTRS_59 = {2130969103, 2130969400, 2130969401, 2130969402, 2130969419, 2130969421, 2130969422, 2130969816, 2130969817, 2130969818, 2130969827, 2130969828, 2130969829};
    /**
     * ATTRS_60 has 76 entries, so every position constant, up to 64, is in range. Its run of ids
     * from 2130969202 to 2130969266 skips 2130969236, which ATTRS_35 and ATTRS_36 include.
     */
    public static final int[] ATTRS_60 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968722, 2130968723, 2130968724, 2130968807, 2130968909, 2130968910, 2130969107, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969260, 2130969266, 2130969343, 2130969348, 2130969364, 2130969368};
    public static final int[] ATTRS_61 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968977, 2130968979, 2130969355, 2130969550};
    public static final int[] ATTRS_62 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] ATTRS_63 = {2130969146, 2130969150};
    public static final int[] ATTRS_64 = {16843436, 16843437};
    public static final int[] ATTRS_65 = {2130968686, 2130968687, 2130968688, 2130968689};
    public static final int[] ATTRS_66 = {2130969310, 2130969311, 2130969312, 2130969313, 2130969314};
    public static final int[] ATTRS_67 = {16843296};
    public static final int[] ATTRS_68 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968693, 2130968694, 2130968937, 2130969001, 2130969128, 2130969130, 2130969131, 2130969132, 2130969134, 2130969135, 2130969497, 2130969541, 2130969544, 2130969664, 2130969665};
    public static final int[] ATTRS_69 = {2130968809, 2130969538, 2130969560};
    public static final int[] ATTRS_70 = {16843277, 2130968962, 2130968963, 2130968964, 2130968965, 2130969415, 2130969482, 2130969849, 2130969850, 2130969851};
    public static final int[] ATTRS_71 = {16843191, 16843192, 16843193, 16843194, 2130969162, 2130969171, 2130969172, 2130969179, 2130969180, 2130969184};
    public static final int[] ATTRS_72 = {16843237, 2130968792, 2130968811, 2130968813, 2130968814, 2130968815, 2130969497, 2130969541, 2130969544, 2130969650, 2130969664, 2130969665};
    /**
     * ATTRS_73 and ATTRS_74 are identical two-entry arrays held as separate objects. ATTRS_115
     * holds only their second id, 2130969822, so that id is position 1 here and position 0 there.
     */
    public static final int[] ATTRS_73 = {2130968787, 2130969822};
    public static final int[] ATTRS_74 = {2130968787, 2130969822};
    /**
     * The pair 2130969541 and 2130969544 also closes several longer arrays, among them ATTRS_23,
     * ATTRS_68 and ATTRS_91. Only here does it fill positions 0 and 1.
     */
    public static final int[] ATTRS_75 = {2130969541, 2130969544};
    /**
     * ATTRS_76 and ATTRS_77 differ only in their first entry, so positions 1 and 2 read the same
     * ids from either array and position 0 does not.
     */
    public static final int[] ATTRS_76 = {16843958, 16844159, 2130969270};
    public static final int[] ATTRS_77 = {16842804, 16844159, 2130969270};
    public static final int[] ATTRS_78 = {2130968851, 2130969186};
    public static final int[] ATTRS_79 = {2130969409, 2130969671, 2130969779};
    /**
     * Five of these six ids also occur in ATTRS_81; 16843232 does not. Position 5 here reads
     * 16843232, while ATTRS_81 has 16843233 at its nearest position.
     */
    public static final int[] ATTRS_80 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] ATTRS_81 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968663, 2130968913, 2130969134, 2130969135, 2130969418, 2130969548, 2130969797};
    public static final int[] ATTRS_82 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969464, 2130969668};
    public static final int[] ATTRS_83 = {2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374};
    public static final int[] ATTRS_84 = {2130968665, 2130968666, 2130968984, 2130969397, 2130969399, 2130969444, 2130969475, 2130969476, 2130969477, 2130969812};
    public static final int[] ATTRS_85 = {2130969420, 2130969423};
    public static final int[] ATTRS_86 = {2130968669, 2130968950, 2130969194, 2130969375, 2130969398, 2130969553};
    public static final int[] ATTRS_87 = {2130968966, 2130969195};
    public static final int[] ATTRS_88 = {2130969711, 2130969712, 2130969713};
    public static final int[] ATTRS_89 = {2130968693, 2130969001, 2130969161, 2130969166, 2130969167, 2130969170, 2130969182, 2130969183, 2130969184, 2130969191, 2130969356};
    public static final int[] ATTRS_90 = {2130969110, 2130969357};
    public static final int[] ATTRS_91 = {16842964, 16842973, 16843039, 2130969001, 2130969110, 2130969161, 2130969163, 2130969165, 2130969166, 2130969167, 2130969168, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969181, 2130969184, 2130969356, 2130969541, 2130969544};
    public static final int[] ATTRS_92 = {2130968847, 2130969710};
    public static final int[] ATTRS_93 = {2130968676, 2130968981, 2130968982, 2130968983, 2130969269, 2130969338, 2130969347, 2130969403, 2130969413, 2130969425, 2130969498, 2130969571, 2130969572, 2130969573, 2130969574, 2130969575, 2130969798, 2130969799, 2130969800};
    public static final int[] ATTRS_94 = {16843126, 16843465, 2130969426};
    public static final int[] ATTRS_95 = {2130969647};
    public static final int[] ATTRS_96 = {16842972, 16843551, 2130969236, 2130969398, 2130969830};
    public static final int[] ATTRS_97 = {2130969333};
    public static final int[] ATTRS_98 = {2130969366, 2130969823};
    public static final int[] ATTRS_99 = {2130969428, 2130969434};
    public static final int[] ATTRS_100 = {16842948, 16842987, 16842993, 2130969051, 2130969052, 2130969053, 2130969066, 2130969067, 2130969196, 2130969496, 2130969566, 2130969640};
    public static final int[] ATTRS_101 = {2130969155};
    public static final int[] ATTRS_102 = {2130968732};
    public static final int[] ATTRS_103 = {16842970, 16843039, 16843296, 16843364, 2130968853, 2130968904, 2130968968, 2130969106, 2130969136, 2130969193, 2130969478, 2130969479, 2130969531, 2130969532, 2130969669, 2130969678, 2130969831};
    public static final int[] ATTRS_104 = {2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942};
    public static final int[] ATTRS_105 = {2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130969541, 2130969544, 2130969664, 2130969665};
    /**
     * ATTRS_106 has 22 entries, so its valid positions end at 21. A constant such as ID_13 = 25
     * would throw against it.
     */
    public static final int[] ATTRS_106 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969108, 2130969109, 2130969189, 2130969190, 2130969761, 2130969762, 2130969763, 2130969764, 2130969765, 2130969769, 2130969770, 2130969771, 2130969775, 2130969802, 2130969803, 2130969804, 2130969806};
    public static final int[] ATTRS_107 = {2130969563, 2130969564, 2130969565};
    public static final int[] ATTRS_108 = {16843039, 2130968612, 2130968667, 2130968690, 2130968693, 2130968694, 2130969001, 2130969339};
    public static final int[] ATTRS_109 = {16842930, 16843126, 16843131, 16843362, 2130969459};
    public static final int[] ATTRS_110 = {16842960, 2130968911};
    public static final int[] ATTRS_111 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] ATTRS_112 = {16843161};
    public static final int[] ATTRS_113 = {2130968969};
    public static final int[] ATTRS_114 = {16843044, 16843045, 16843074, 2130969554, 2130969570, 2130969679, 2130969680, 2130969682, 2130969766, 2130969767, 2130969768, 2130969801, 2130969808, 2130969809};
    public static final int[] ATTRS_115 = {2130969822};
    public static final int[] ATTRS_116 = {16842754, 16842994, 16843087};
    /**
     * ATTRS_117 runs through consecutive ids from 2130969683 but skips 2130969706. It therefore
     * has 26 entries rather than 27, and position 23 reads 2130969707 instead of the next number
     * in the run.
     */
    public static final int[] ATTRS_117 = {2130969683, 2130969684, 2130969685, 2130969686, 2130969687, 2130969688, 2130969689, 2130969690, 2130969691, 2130969692, 2130969693, 2130969694, 2130969695, 2130969696, 2130969697, 2130969698, 2130969699, 2130969700, 2130969701, 2130969702, 2130969703, 2130969704, 2130969705, 2130969707, 2130969708, 2130969709};
    public static final int[] ATTRS_118 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969090, 2130969099, 2130969714, 2130969748};
    public static final int[] ATTRS_119 = {2130969746};
    /**
     * ATTRS_120 has exactly 65 entries, positions 0 to 64, so it is the shortest array here for
     * which the largest constant, ID_207 = 64, stays in range.
     */
    public static final int[] ATTRS_120 = {16842766, 16842906, 16843039, 16843071, 16843088, 2130968763, 2130968764, 2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130969018, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969024, 2130969030, 2130969112, 2130969113, 2130969114, 2130969115, 2130969120, 2130969121, 2130969122, 2130969123, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443, 2130969452, 2130969453, 2130969454, 2130969461, 2130969462, 2130969463, 2130969541, 2130969544, 2130969642, 2130969643, 2130969644, 2130969645, 2130969646, 2130969675, 2130969676, 2130969677};
    public static final int[] ATTRS_121 = {16842804, 2130969015, 2130969016};
    /**
     * The ids 2130968914 through 2130968919 appear here at positions 5 to 10, and in ATTRS_1 at
     * positions 3 to 8. The same six ids therefore need different constants in the two arrays.
     */
    public static final int[] ATTRS_122 = {16842927, 16843072, 2130968781, 2130968861, 2130968862, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130969289, 2130969290, 2130969340, 2130969356, 2130969407, 2130969408, 2130969459, 2130969670, 2130969672, 2130969673, 2130969778, 2130969782, 2130969783, 2130969784, 2130969785, 2130969786, 2130969787, 2130969788, 2130969789};
    public static final int[] ATTRS_123 = {16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968693};
    /**
     * ATTRS_124 has 12 entries: the nine ids from 16843552 to 16843560, then 16843770, 16843840
     * and 2130969810. Positions 0 to 11 are valid.
     */
    public static final int[] ATTRS_124 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969810};
    public static final int[] ATTRS_125 = {16842960, 2130968683, 2130968907, 2130968908, 2130968997, 2130969195, 2130969395, 2130969444, 2130969641, 2130969811, 2130969813};
    public static final int[] ATTRS_126 = {2130968911, 2130969491, 2130969492, 2130969493, 2130969494};
    public static final int[] ATTRS_127 = {16842752, 16842970, 2130969430, 2130969433, 2130969758};
    /**
     * ATTRS_128 holds 16842964 followed by 2130968693 and 2130968694. The last two sit at
     * positions 1 and 2 in ATTRS_45 and at positions 6 and 7 in ATTRS_68.
     */
    public static final int[] ATTRS_128 = {16842964, 2130968693, 2130968694};
    /**
     * The single id 16842948 is the first entry of ATTRS_35, ATTRS_36, ATTRS_38 and ATTRS_60, so
     * position 0 reads it from any of those five arrays.
     */
    public static final int[] ATTRS_129 = {16842948};
    /**
     * ATTRS_130 has three entries, so only positions 0, 1 and 2 are valid against it.
     */
    public static final int[] ATTRS_130 = {16842960, 16842994, 16842995};

}
