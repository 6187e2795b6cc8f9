/*
 * The tjesgames engine: Frisian draughts rules, games in PDN, search and opening book, behind the
 * natives that JNI declares. Square n of the notation is index n-1; a bitboard has bit i set for
 * square index i.
 */
#define _POSIX_C_SOURCE 200809L
#include <jni.h>
#include <ctype.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

typedef unsigned long long u64;

/* A move: bits 0-49 the captured squares, 50-55 the from square, 56-61 the to square. */
#define B(i) (1ULL << (i))
#define FR(m) ((int)((m) >> 50 & 63))
#define TO(m) ((int)((m) >> 56 & 63))
#define CAPS(m) ((m) & (B(50) - 1))
#define MV(f, t, c) ((c) | (u64)(f) << 50 | (u64)(t) << 56)
#define PC(x) __builtin_popcountll(x)
#define MAXM 256
#define MATE 100000
#define NF 14
#define INIT "bbbbb/bbbbb/bbbbb/bbbbb///wwwww/wwwww/wwwww/wwwww w 1 - -"

/* Colour 0 is white, 1 black; kc counts each side's plain king moves in a row. */
typedef struct { u64 man[2], king[2]; int side, num, kc[2]; } Pos;
typedef struct Node { u64 m; struct Node *up, *child, *next; } Node;
typedef struct { char *tag[NF]; Pos start; Node root; } Game;
typedef struct { int n; Game **g; } Games;
typedef struct { Game *g; Node *n; Pos pos; } Ptr;

static const char *tagn[NF] = {"Event", "Site", "Date", "Round", "White", "Black", "Result",
    "WhiteElo", "BlackElo", "ECO", "FEN", "Variant", "PlyCount", "GameType"};

/* ray[i][d]: the next square from i in direction d, -1 off the board. Directions 0-3 are the
   diagonals (0 and 1 towards row 1), 4-7 the rows and columns, whose next square is two away. */
static signed char ray[50][8];

static Pos cur, hist[512];
static int nh, nml, ptype[2];
static u64 ml[MAXM];
static Game *ourgame;
static Ptr ptr;
static int deadline, stop;
static unsigned nodes;

static struct { u64 k; int n; } book[1 << 16];
static int nbook;

static void initrays(void) {
    static const int dx[8] = {-1, 1, -1, 1, -2, 2, 0, 0}, dy[8] = {-1, -1, 1, 1, 0, 0, -2, 2};
    for (int i = 0; i < 50; i++)
        for (int d = 0; d < 8; d++) {
            int y = i / 5, x = 2 * (i % 5) + 1 - (y & 1) + dx[d];
            y += dy[d];
            ray[i][d] = x >= 0 && x < 10 && y >= 0 && y < 10 ? y * 5 + x / 2 : -1;
        }
}

/* Move generation. Gen carries the state of the capture search for one piece. */
typedef struct { u64 *l; int n, best; u64 occ, opp, oppk; int fr, king; } Gen;

/* Keeps only the moves of the best key: capture value (man 2, king 3) times two, plus one for a
   capture by a king. */
static void add(Gen *g, u64 m, int key) {
    if (key > g->best) g->best = key, g->n = 0;
    if (key < g->best || g->n >= MAXM) return;
    for (int i = 0; key && i < g->n; i++)
        if (g->l[i] == m) return;
    g->l[g->n++] = m;
}

/* Continues a capture from square s; captured pieces stay on the board until the chain ends. */
static void cap(Gen *g, int s, u64 caps) {
    int more = 0;
    for (int d = 0; d < 8; d++) {
        int t = ray[s][d];
        if (g->king)
            while (t >= 0 && !(g->occ & B(t))) t = ray[t][d];
        if (t < 0 || !(g->opp & B(t)) || caps & B(t)) continue;
        for (int u = ray[t][d]; u >= 0 && !(g->occ & B(u)); u = g->king ? ray[u][d] : -1) {
            more = 1;
            cap(g, u, caps | B(t));
        }
    }
    if (!more && caps)
        add(g, MV(g->fr, s, caps), 2 * (2 * PC(caps & ~g->oppk) + 3 * PC(caps & g->oppk)) + g->king);
}

static int gen(const Pos *p, u64 *l) {
    int s = p->side;
    u64 own = p->man[s] | p->king[s];
    Gen g = {l, 0, 0, 0, p->man[!s] | p->king[!s], p->king[!s], 0, 0};
    for (int i = 0; i < 50; i++)
        if (own & B(i)) {
            g.occ = (own | g.opp) & ~B(i);
            g.fr = i;
            g.king = !!(p->king[s] & B(i));
            cap(&g, i, 0);
        }
    if (g.n) return g.n;
    u64 occ = own | g.opp;
    int kings = !p->man[s] || p->kc[s] < 3;
    for (int i = 0; i < 50; i++) {
        int k = !!(p->king[s] & B(i));
        if (!(own & B(i)) || (k && !kings)) continue;
        for (int d = 0; d < 4; d++)
            if (k || d >> 1 == s)
                for (int t = ray[i][d]; t >= 0 && !(occ & B(t)); t = k ? ray[t][d] : -1)
                    add(&g, MV(i, t, 0), 0);
    }
    return g.n;
}

static void apply(Pos *p, u64 m) {
    int s = p->side, f = FR(m), t = TO(m), k = !!(p->king[s] & B(f));
    u64 c = CAPS(m);
    p->man[s] &= ~B(f);
    p->king[s] &= ~B(f);
    if (k || t / 5 == (s ? 9 : 0)) p->king[s] |= B(t);
    else p->man[s] |= B(t);
    p->man[!s] &= ~c;
    p->king[!s] &= ~c;
    p->kc[s] = k && !c ? p->kc[s] + 1 : 0;
    p->num += s;
    p->side = !s;
}

/* Reads the position text: rows from the top split by '/', then side and move number. */
static void fen(Pos *p, const char *s) {
    static const char pc[] = "wbWB";
    memset(p, 0, sizeof *p);
    for (int i = 0, r = 0; *s && *s != ' '; s++) {
        const char *c = strchr(pc, *s);
        if (*s == '/') i = ++r * 5;
        else if (isdigit((unsigned char)*s)) i += *s - '0';
        else if (c && *c && i < 50) (c - pc > 1 ? p->king : p->man)[(c - pc) & 1] |= B(i++);
    }
    while (*s == ' ') s++;
    p->side = *s == 'b';
    p->num = *s ? atoi(s + 1) : 0;
    if (p->num < 1) p->num = 1;
}

static void setcur(const Pos *p) {
    cur = *p;
    nh = 0;
    nml = gen(&cur, ml);
}

static void mstr(char *b, u64 m, int words) {
    sprintf(b, words ? (CAPS(m) ? "%d takes %d" : "%d to %d") : (CAPS(m) ? "%dx%d" : "%d-%d"),
            FR(m) + 1, TO(m) + 1);
}

/* Search: alpha-beta on material (man 100, king 300) until the deadline. */
static int now(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return (int)(t.tv_sec * 1000LL + t.tv_nsec / 1000000);
}

static int eval(const Pos *p) {
    int s = p->side;
    return 100 * (PC(p->man[s]) - PC(p->man[!s])) + 300 * (PC(p->king[s]) - PC(p->king[!s]));
}

/* Captures are searched on past depth 0, so no exchange is cut off halfway. */
static int ab(const Pos *p, int d, int a, int b, int ply) {
    u64 l[MAXM];
    int n = gen(p, l);
    if (!n) return ply - MATE;
    if (d <= 0 && !CAPS(l[0])) return eval(p);
    if (!(++nodes & 1023) && now() - deadline > 0) stop = 1;
    for (int i = 0; i < n && !stop && a < b; i++) {
        Pos q = *p;
        apply(&q, l[i]);
        int v = -ab(&q, d - 1, -b, -a, ply + 1);
        if (v > a) a = v;
    }
    return a;
}

/* Book: a count for each (position, move), in an open hash table. */
static u64 mix(u64 x) {
    x ^= x >> 31;
    x *= 0x9E3779B97F4A7C15ULL;
    x ^= x >> 29;
    x *= 0xBF58476D1CE4E5B9ULL;
    return x ^ x >> 32;
}

/* The count of move m in position p, first raised by one when add is set. */
static int bookcount(const Pos *p, u64 m, int add) {
    u64 k = mix(mix(mix(mix(mix(mix(p->man[0]) ^ p->man[1]) ^ p->king[0]) ^ p->king[1]) ^ p->side) ^ m) | 1;
    unsigned i = k & 0xffff;
    while (book[i].k && book[i].k != k) i = (i + 1) & 0xffff;
    if (add && (book[i].k || nbook++ < 0x8000)) book[i].k = k, book[i].n++;
    return book[i].n;
}

/* Games */
static char *dup(const char *s, int n) {
    char *d = malloc(n + 1);
    memcpy(d, s, n);
    d[n] = 0;
    return d;
}

static Game *newgame(void) {
    Game *g = calloc(1, sizeof *g);
    fen(&g->start, INIT);
    return g;
}

static void settag(Game *g, int f, char *v) {
    free(g->tag[f]);
    g->tag[f] = v;
    if (f == 10) fen(&g->start, v);
}

static void nfree(Node *n) {
    while (n) {
        Node *x = n->next;
        nfree(n->child);
        free(n);
        n = x;
    }
}

static Node *addchild(Node *up, u64 m) {
    Node **c = &up->child;
    while (*c) c = &(*c)->next;
    *c = calloc(1, sizeof **c);
    (*c)->m = m;
    (*c)->up = up;
    return *c;
}

/* Reads the next game of a PDN text and moves *ps past it; NULL when there is none. A game ends
   at its result, or where tags follow its moves. Moves that are not legal are skipped. */
static Game *readgame(const char **ps) {
    static const char *res[] = {"1-0", "0-1", "1/2-1/2", "*"};
    const char *s = *ps;
    Game *g = 0;
    Node *n = 0;
    Pos p;
    for (;;) {
        while (isspace((unsigned char)*s)) s++;
        if (!*s) break;
        if (*s == '[') {
            if (n) break;
            if (!g) g = newgame();
            const char *t = ++s, *v;
            while (*s && !isspace((unsigned char)*s) && *s != '"' && *s != ']') s++;
            int tl = s - t;
            while (*s && *s != '"' && *s != ']') s++;
            v = *s == '"' ? ++s : s;
            while (*s && *s != '"' && *s != ']') s++;
            for (int f = 0; f < NF; f++)
                if ((int)strlen(tagn[f]) == tl && !strncmp(tagn[f], t, tl)) settag(g, f, dup(v, s - v));
            while (*s && *s++ != ']');
        } else if (*s == '{') {
            while (*s && *s++ != '}');
        } else if (*s == ';') {
            while (*s && *s++ != '\n');
        } else if (*s == '(') {
            for (int depth = 0; *s && (depth += (*s == '(') - (*s == ')')); s++);
            if (*s) s++;
        } else {
            const char *t = s, *q;
            while (*s && !isspace((unsigned char)*s) && !strchr("[{(;", *s)) s++;
            for (int r = 0; r < 4; r++)
                if ((int)strlen(res[r]) == s - t && !strncmp(res[r], t, s - t)) {
                    if (!g) g = newgame();
                    if (r < 3 && !g->tag[6]) g->tag[6] = dup(t, s - t);
                    *ps = s;
                    return g;
                }
            for (q = t; q < s && isdigit((unsigned char)*q); q++);
            if (q < s && *q == '.') {
                while (q < s && *q == '.') q++;
                t = q;
            }
            if (t == s || !isdigit((unsigned char)*t)) continue;
            int fr = strtol(t, (char **)&q, 10), to = 0;
            while (q < s && (*q == '-' || *q == 'x') && isdigit((unsigned char)q[1]))
                to = strtol(q + 1, (char **)&q, 10);
            if (!g) g = newgame();
            if (!n) n = &g->root, p = g->start;
            u64 l[MAXM];
            for (int i = 0, k = gen(&p, l); i < k; i++)
                if (FR(l[i]) == fr - 1 && TO(l[i]) == to - 1) {
                    n = addchild(n, l[i]);
                    apply(&p, l[i]);
                    break;
                }
        }
    }
    *ps = s;
    return g;
}

/* JNI */
#define J(t, name) JNIEXPORT t JNICALL Java_eu_ixnoria_tjesgamesfries_JNI_##name
#define E JNIEnv *e, jclass c
#define H(x) ((jlong)(size_t)(x))
#define P(t, x) ((t *)(size_t)(x))

static jstring str(JNIEnv *e, const char *s) { return (*e)->NewStringUTF(e, s ? s : ""); }

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *r) {
    initrays();
    ourgame = newgame();
    ptr = (Ptr){ourgame, &ourgame->root, ourgame->start};
    setcur(&ourgame->start);
    return JNI_VERSION_1_6;
}

J(void, legalMovegen)(E) { nml = gen(&cur, ml); }
J(jint, firstMove)(E) { return 0; }
J(jint, lastMove)(E) { return nml; }
J(jlong, movelist)(E, jint i) { return ml[i]; }
J(jint, side)(E) { return cur.side; }
J(jint, nP)(E, jint side) { return PC(cur.man[side]); }
J(jint, nQ)(E, jint side) { return PC(cur.king[side]); }
J(jint, SQFR)(E, jlong m) { return FR(m); }
J(jint, SQTO)(E, jlong m) { return TO(m); }

J(jstring, movestr)(E, jlong m) {
    char b[32];
    mstr(b, m, 0);
    return str(e, b);
}

J(jstring, accMovestr)(E, jlong m) {
    char b[32];
    mstr(b, m, 1);
    return str(e, b);
}

J(void, playmove)(E, jlong m) {
    if (nh < 512) hist[nh++] = cur;
    apply(&cur, m);
    nml = gen(&cur, ml);
}

J(void, gamePlaymove)(E, jlong m) { Java_eu_ixnoria_tjesgamesfries_JNI_playmove(e, c, m); }

J(void, undomove)(E) {
    if (nh) cur = hist[--nh];
    nml = gen(&cur, ml);
}

/* Iterative deepening over the current move list, the best move so far searched first. */
J(jint, bruteForceSearch)(E) {
    int idx[MAXM] = {0}, n = nml;
    for (int i = 0; i < n; i++) idx[i] = i;
    if (now() - deadline >= 0) deadline = now() + 1000;
    stop = 0;
    for (int d = 1; d <= 30 && n > 1 && !stop; d++) {
        int a = -MATE - 1, bi = -1;
        for (int i = 0; i < n; i++) {
            Pos q = cur;
            apply(&q, ml[idx[i]]);
            int v = -ab(&q, d - 1, -MATE - 1, -a, 1);
            if (stop) break;
            if (v > a) a = v, bi = i;
        }
        if (bi > 0) {
            int t = idx[bi];
            memmove(idx + 1, idx, bi * sizeof *idx);
            idx[0] = t;
        }
        if (a > MATE - 100 || a < 100 - MATE) break;
    }
    return idx[0];
}

J(jint, Time)(E) { return now(); }
J(void, setAllowedTime)(E) { deadline = now() + 1000; }

J(jboolean, exactEval)(E, jintArray a) {
    int s = cur.side;
    u64 own = cur.man[s] | cur.king[s], opp = cur.man[!s] | cur.king[!s];
    jint v = 1;
    if (!cur.man[0] && !cur.man[1] && PC(cur.king[0]) == 1 && PC(cur.king[1]) == 1) v = 0;
    else if (!own || !nml) v = -1;
    else {
        int i = 0;
        while (i < nml && CAPS(ml[i]) != opp) i++;
        if (i == nml) return JNI_FALSE;
    }
    (*e)->SetIntArrayRegion(e, a, 0, 1, &v);
    return JNI_TRUE;
}

J(void, loadBookVirtually)(E, jstring path) {
    const char *fn = (*e)->GetStringUTFChars(e, path, 0);
    FILE *f = fopen(fn, "rb");
    (*e)->ReleaseStringUTFChars(e, path, fn);
    if (!f) return;
    fseek(f, 0, SEEK_END);
    long len = ftell(f);
    char *text = calloc(len + 1, 1);
    rewind(f);
    fread(text, 1, len, f);
    fclose(f);
    memset(book, 0, sizeof book);
    nbook = 0;
    Game *g;
    for (const char *s = text; (g = readgame(&s)); ) {
        Pos p = g->start;
        for (Node *n = g->root.child; n; n = n->child) {
            bookcount(&p, n->m, 1);
            apply(&p, n->m);
        }
        nfree(g->root.child);
        for (int i = 0; i < NF; i++) free(g->tag[i]);
        free(g);
    }
    free(text);
}

J(jint, readBookHash)(E, jlong m) { return bookcount(&cur, m, 0); }

J(jlong, posdataCreate)(E) { return H(calloc(1, sizeof(Pos))); }
J(void, posdataCopy)(E, jlong p) { *P(Pos, p) = cur; }
J(jlong, posdataBoardWp)(E, jlong p) { return P(Pos, p)->man[0]; }
J(jlong, posdataBoardWq)(E, jlong p) { return P(Pos, p)->king[0]; }
J(jlong, posdataBoardBp)(E, jlong p) { return P(Pos, p)->man[1]; }
J(jlong, posdataBoardBq)(E, jlong p) { return P(Pos, p)->king[1]; }
J(jint, posdataSide)(E, jlong p) { return P(Pos, p)->side; }

J(void, setPlayerTypeHumanHuman)(E) { ptype[0] = ptype[1] = 0; }

J(void, setPlayerTypeHumanComputer)(E) {
    ptype[0] = 0;
    ptype[1] = 1;
}

J(void, swapSides)(E) {
    int t = ptype[0];
    ptype[0] = ptype[1];
    ptype[1] = t;
}

J(jint, playerType)(E, jint s) { return ptype[s]; }
J(jint, variantGet)(E) { return 0; }

J(jstring, gameVariantNames)(E, jint v) {
    static const char *names[] = {"Traditional", "5 against 5"};
    return str(e, names[v]);
}

J(jboolean, gameClockIsRunning)(E) { return JNI_FALSE; }
J(void, gameClockSwap)(E) { /* no clock is ever started */ }

/* The text of one or more games, in UTF-8 (4) or ISO Latin-1 (5), which is turned into UTF-8. */
J(jlong, gamesReadGameFromString)(E, jbyteArray bytes, jint enc) {
    int len = (*e)->GetArrayLength(e, bytes), k = 0;
    jbyte *b = (*e)->GetByteArrayElements(e, bytes, 0);
    char *text = malloc(2 * len + 1);
    for (int i = 0; i < len; i++) {
        unsigned char ch = b[i];
        if (enc == 5 && ch >= 0x80) text[k++] = 0xc0 | ch >> 6, ch = 0x80 | (ch & 63);
        text[k++] = ch;
    }
    text[k] = 0;
    (*e)->ReleaseByteArrayElements(e, bytes, b, JNI_ABORT);
    Games *gs = calloc(1, sizeof *gs);
    Game *g;
    for (const char *s = text; (g = readgame(&s)); gs->n++) {
        gs->g = realloc(gs->g, (gs->n + 1) * sizeof g);
        gs->g[gs->n] = g;
    }
    free(text);
    return H(gs);
}

J(jint, gamesSize)(E, jlong gs) { return P(Games, gs)->n; }
J(jlong, gamesGame)(E, jlong gs, jint i) { return H(P(Games, gs)->g[i]); }

J(jlong, gameRead)(E, jstring text) {
    const char *s = (*e)->GetStringUTFChars(e, text, 0), *t = s;
    Game *g = readgame(&t);
    (*e)->ReleaseStringUTFChars(e, text, s);
    return H(g);
}

J(jstring, gameGetFieldValue)(E, jlong g, jint f) { return str(e, P(Game, g)->tag[f]); }

J(void, gameFieldSet)(E, jlong g, jint f, jstring v) {
    const char *s = (*e)->GetStringUTFChars(e, v, 0);
    settag(P(Game, g), f, dup(s, strlen(s)));
    (*e)->ReleaseStringUTFChars(e, v, s);
}

J(jstring, gameDefaultFieldValue)(E, jint f) { return str(e, f == 2 ? "????.??.??" : f == 6 ? "*" : "?"); }

J(void, gameReset)(E, jlong gh, jstring s) {
    Game *g = P(Game, gh);
    const char *t = (*e)->GetStringUTFChars(e, s, 0);
    fen(&g->start, t);
    (*e)->ReleaseStringUTFChars(e, s, t);
    nfree(g->root.child);
    g->root.child = 0;
    for (int i = 0; i < NF; i++) free(g->tag[i]), g->tag[i] = 0;
    ptr = (Ptr){g, &g->root, g->start};
    setcur(&g->start);
}

J(void, setupInitialPositionForGame)(E, jlong g) { setcur(&P(Game, g)->start); }
J(jlong, gameRoot)(E, jlong g) { return H(&P(Game, g)->root); }
J(jlong, nodeChild)(E, jlong n) { return H(P(Node, n)->child); }

J(jstring, nodeStr)(E, jlong n) {
    char b[32] = "";
    if (P(Node, n)->up) mstr(b, P(Node, n)->m, 0);
    return str(e, b);
}

J(jlong, ourGame)(E) { return H(ourgame); }
J(void, ourGameSet)(E, jlong g) { ourgame = P(Game, g); }
J(void, ourGameNew)(E) { ourgame = newgame(); }
J(jlong, ourPtr)(E) { return H(&ptr); }
J(void, ourPtrNew)(E) { ptr = (Ptr){ourgame, &ourgame->root, ourgame->start}; }
J(jlong, ptrNode)(E, jlong p) { return H(P(Ptr, p)->n); }
J(void, ptrGotoRef)(E, jlong p) { setcur(&P(Ptr, p)->pos); }
J(void, ptrUpdate)(E, jlong p) { P(Ptr, p)->pos = cur; }

J(void, ptrDoMove)(E, jlong ph, jlong m, jboolean add) {
    Ptr *p = P(Ptr, ph);
    Node *n = p->n->child;
    while (n && n->m != (u64)m) n = n->next;
    if (!n && add) n = addchild(p->n, m);
    if (n) p->n = n, apply(&p->pos, m);
}

J(void, ourPtrMoveForward)(E) {
    if (ptr.n->child) ptr.n = ptr.n->child, apply(&ptr.pos, ptr.n->m);
    setcur(&ptr.pos);
}

/* The position one step back is found by playing the line again from the game's start. */
J(void, ourPtrMoveBackward)(E) {
    Node *line[1024], *n;
    int k = 0;
    if (ptr.n->up) ptr.n = ptr.n->up;
    for (n = ptr.n; n->up && k < 1024; n = n->up) line[k++] = n;
    ptr.pos = ptr.g->start;
    while (k) apply(&ptr.pos, line[--k]->m);
    setcur(&ptr.pos);
}

/* Writes s after a space, or on a new line once the line is long. */
static void put(FILE *f, int *col, const char *s) {
    if (*col > 70) fputc('\n', f), *col = 0;
    *col += fprintf(f, *col ? " %s" : "%s", s);
}

J(void, ourPtrSave)(E, jstring path) {
    const char *fn = (*e)->GetStringUTFChars(e, path, 0);
    FILE *f = fopen(fn, "w");
    (*e)->ReleaseStringUTFChars(e, path, fn);
    if (!f) return;
    Game *g = ourgame;
    Pos p = g->start;
    char b[32];
    int col = 0;
    for (int i = 0; i < NF; i++)
        if (g->tag[i] && *g->tag[i]) fprintf(f, "[%s \"%s\"]\n", tagn[i], g->tag[i]);
    fputc('\n', f);
    for (Node *n = g->root.child; n; n = n->child) {
        if (!p.side || n == g->root.child) sprintf(b, p.side ? "%d..." : "%d.", p.num), put(f, &col, b);
        mstr(b, n->m, 0);
        put(f, &col, b);
        apply(&p, n->m);
    }
    put(f, &col, g->tag[6] && *g->tag[6] ? g->tag[6] : "*");
    fputc('\n', f);
    fclose(f);
}
