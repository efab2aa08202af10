#!/usr/bin/env python3
"""Flatten the Gradle-published (androidx-style) part of a dependency graph for Maven.
Usage: python3 build/gendeps.py build/android-deps.txt pom.xml
  reads scope:groupId:artifactId:version lines, rewrites the part of pom.xml between the
  "BEGIN generated" and "END generated" comment lines (POMs are fetched with mvn into ~/.m2).
Highest version wins (as Gradle does); exact ranges [x] count as x.
Groups matched by FLAT are flattened (listed one by one with *:* exclusions, with type aar when
their POM says packaging aar); any other dependency is listed as a normal jar dependency and left
to Maven's own transitive resolution."""
import os, re, subprocess, sys, xml.etree.ElementTree as ET
M2 = os.path.expanduser('~/.m2/repository')
FLAT = re.compile(r'^(androidx\.|com\.google\.(accompanist|dagger))')
NS = '{http://maven.apache.org/POM/4.0.0}'
WORK = os.path.abspath(os.environ.get('GENDEPS_WORK', 'target/gendeps'))
os.makedirs(WORK, exist_ok=True)

def vkey(v):
    out = []
    for x in re.split(r'[.-]', v):
        out.append((1, int(x), '') if x.isdigit() else (0, 0, x))
    # a release (no qualifier) sorts above its pre-releases
    return out + [(0.5, 0, '')]

def pom_path(g, a, v):
    return os.path.join(M2, *g.split('.'), a, v, f'{a}-{v}.pom')

def fetch_poms(gavs):
    need = [x for x in gavs if not os.path.exists(pom_path(*x))]
    if not need: return
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                   f'<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
                   f'</exclusion></exclusions></dependency>' for g, a, v in need)
    open(os.path.join(WORK, 'pom.xml'), 'w').write(
        '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
        '<groupId>gen</groupId><artifactId>gen</artifactId><version>1</version>'
        f'<dependencies>{deps}</dependencies></project>')
    r = subprocess.run(['mvn', '-B', '-q', '-f', os.path.join(WORK, 'pom.xml'), 'dependency:resolve'],
                       capture_output=True, text=True)
    missing = [x for x in need if not os.path.exists(pom_path(*x))]
    if missing:
        sys.stderr.write('POMs not served: %s\n' % missing)

def read_pom(g, a, v):
    p = pom_path(g, a, v)
    if not os.path.exists(p): return None, [], []
    root = ET.parse(p).getroot()
    pk = root.findtext(NS + 'packaging') or 'jar'
    deps = []
    for d in root.findall(f'{NS}dependencies/{NS}dependency'):
        sc = d.findtext(NS + 'scope') or 'compile'
        if sc not in ('compile', 'runtime') or (d.findtext(NS + 'optional') or '') == 'true':
            continue
        ver = (d.findtext(NS + 'version') or '').strip()
        m = re.match(r'^\[([^,\]]+)(,\s*\1)?\]$', ver)
        if m: ver = m.group(1)
        deps.append((d.findtext(NS + 'groupId'), d.findtext(NS + 'artifactId'), ver))
    cons = []
    for d in root.findall(f'{NS}dependencyManagement/{NS}dependencies/{NS}dependency'):
        ver = (d.findtext(NS + 'version') or '').strip()
        if re.match(r'^[\w.-]+$', ver):
            cons.append((d.findtext(NS + 'groupId'), d.findtext(NS + 'artifactId'), ver))
    return pk, deps, cons

def closure(roots):
    """Fixpoint: expand each artifact only at the highest version requested by the artifacts that
    are themselves in the graph, so that edges of versions that lost a conflict drop out."""
    choice = {}
    pack = {}
    while True:
        req = {}
        cons = {}
        seen = set()
        frontier = list(roots)
        while frontier:
            fetch_poms([x for x in frontier if FLAT.match(x[0])] +
                       [(g, a, choice[(g, a)]) for g, a, v in frontier if FLAT.match(g) and (g, a) in choice])
            nxt = []
            for g, a, v in frontier:
                if (g, a) not in req or vkey(v) > vkey(req[(g, a)]):
                    req[(g, a)] = v
                use = choice.get((g, a), v)
                if vkey(v) > vkey(use): use = v
                if (g, a, use) in seen or not FLAT.match(g):
                    continue
                seen.add((g, a, use))
                pk, deps, cs = read_pom(g, a, use)
                pack[(g, a, use)] = pk
                nxt += [d for d in deps if d[2]]
                for cg, ca, cv in cs:   # Gradle constraints, published as dependencyManagement
                    if (cg, ca) not in cons or vkey(cv) > vkey(cons[(cg, ca)]):
                        cons[(cg, ca)] = cv
            frontier = nxt
        for ga, cv in cons.items():
            if ga in req and vkey(cv) > vkey(req[ga]):
                req[ga] = cv
        if req == choice:
            return choice, pack
        choice = req

def main():
    roots = {'main': [], 'test': []}
    for line in open(sys.argv[1]):
        line = line.split('#')[0].strip()
        if not line: continue
        sc, g, a, v = line.split(':')
        roots[sc].append((g, a, v))
    lines = []
    print = lines.append
    main_c, pack = closure(roots['main'])
    all_c, pack2 = closure(roots['main'] + roots['test'])
    pack.update(pack2)
    for (g, a), v in sorted(all_c.items()):
        scope = '' if (g, a) in main_c else '<scope>test</scope>'
        if (g, a) in main_c and main_c[(g, a)] != v:
            sys.stderr.write(f'note: {g}:{a} main {main_c[(g,a)]} test {v}, taking {v}\n')
        if FLAT.match(g):
            pk = pack.get((g, a, v))
            if pk == 'pom':
                continue
            t = '<type>aar</type>' if pk == 'aar' else ''
            print(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{t}{scope}'
                  f'<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
        else:
            if a == 'kotlin-stdlib-common':
                continue   # Kotlin 2.x publishes no jar under this name
            managed = g == 'org.jetbrains.kotlin' or a.startswith('kotlinx-coroutines')
            ver = '' if managed else f'<version>{v}</version>'
            print(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId>{ver}{scope}</dependency><!-- {v} -->' if managed else
                  f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId>{ver}{scope}</dependency>')
    pom = open(sys.argv[2], encoding='utf-8').read().split('\n')
    b = next(i for i, l in enumerate(pom) if 'BEGIN generated' in l)
    while '-->' not in pom[b]: b += 1
    e = next(i for i, l in enumerate(pom) if 'END generated' in l)
    open(sys.argv[2], 'w', encoding='utf-8').write('\n'.join(pom[:b + 1] + lines + pom[e:]))
    sys.stderr.write(f'gendeps: {len(lines)} dependencies written to {sys.argv[2]}\n')

main()
